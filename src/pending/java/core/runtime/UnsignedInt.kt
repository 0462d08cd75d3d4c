package core.runtime

/**
 * Holds the raw bits. For example, data -1 is the largest unsigned value, 0xFFFFFFFF.
 */
@JvmInline
value class UnsignedInt(internal val data: Int) : Comparable<UnsignedInt> {

    // Flipping the sign bit makes signed comparison order the values as unsigned.
    override fun compareTo(other: UnsignedInt): Int =
        (data xor Int.MIN_VALUE).compareTo(other.data xor Int.MIN_VALUE)

    companion object
}
