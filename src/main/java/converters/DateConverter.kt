package converters

import java.util.Date

/**
 * Room type converter: Date <-> epoch milliseconds, null for null. The DAOs call it under several
 * names; each pair does the same conversion.
 */
class DateConverter {
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    fun dateToTimestamp(date: Date?): Long? = date?.time

    fun toDate(value: Long?): Date? = fromTimestamp(value)

    fun toTimestamp(date: Date?): Long? = dateToTimestamp(date)

    fun fromDate(date: Date?): Long? = dateToTimestamp(date)
}
