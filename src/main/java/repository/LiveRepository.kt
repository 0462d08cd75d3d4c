package repository

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import app.repository.DataRepository
import app.repository.FunstaRepository
import com.tellavio.instafake.funsta.models.LiveItem
import com.tellavio.instafake.funsta.models.ReceiveCallSchedule
import com.tellavio.instafake.funsta.models.UserLive
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ReceiveCallEntity
import com.tellavio.instafake.funsta.room.entities.UserLiveEntity
import com.tellavio.instafake.funsta.service.CallReceiveBroadcastReceiver
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/**
 * The lives the user made for their contacts, kept in the app's own database file (user_live.db),
 * with the contact of each live joined from the contacts; and the scheduled incoming calls of the
 * app database. Every read is LiveData that follows later writes.
 */
object LiveRepository {

    /**
     * Told when a write has been done, on the main thread.
     */
    interface LiveCallback {
        fun onComplete(value: Any?)
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val activeQueries = HashSet<StoreQuery<*>>()
    @Volatile
    private var database: LiveDatabase? = null

    fun getContactById(context: Context, contactId: Long): LiveData<ContactEntity?> =
        DataRepository.getContactById(context, contactId)

    /**
     * All lives, newest first, each with its contact (null when the contact is gone).
     */
    fun getUserLiveList(context: Context): LiveData<List<UserLive>> =
        withContacts(context, StoreQuery { store(context).all() }) { lives, contacts ->
            lives.map { live ->
                val contact = contacts[live.refContactId]
                UserLive(
                    contact,
                    live.userLiveId,
                    live.title ?: contact?.name,
                    live.date?.time ?: 0L,
                    live.endDate?.time ?: 0L,
                    live.isLive
                )
            }
        }

    /**
     * One live with its contact; null when there is no live of this id.
     */
    fun loadItem(context: Context, liveId: Long): LiveData<LiveItem?> =
        withContacts(context, StoreQuery { store(context).byId(liveId) }) { live, contacts ->
            live?.let { toLiveItem(it, contacts) }
        }

    /**
     * The lives that are on, to pick from while watching one.
     */
    fun loadUsers(context: Context): LiveData<List<LiveItem>> = LiveActions.liveItems(context)

    object LiveActions {

        fun getUserLiveById(context: Context, liveId: Long): LiveData<UserLiveEntity?> =
            StoreQuery { store(context).byId(liveId) }

        fun insert(context: Context, entity: UserLiveEntity) {
            write { store(context).insert(entity) }
        }

        fun update(context: Context, entity: UserLiveEntity) {
            write { store(context).update(entity) }
        }

        fun delete(context: Context, entity: UserLiveEntity) {
            write { store(context).delete(entity.userLiveId) }
        }

        /**
         * Turns a live on or off; the callback then gets the list position it was given.
         */
        fun updateLiveStatus(context: Context, liveId: Long, live: Boolean, position: Int, callback: LiveCallback?) {
            write {
                store(context).setLive(liveId, live)
                mainHandler.post { callback?.onComplete(position) }
            }
        }

        /**
         * The lives that are on, newest first, each with its contact.
         */
        fun liveItems(context: Context): LiveData<List<LiveItem>> =
            withContacts(context, StoreQuery { store(context).all().filter { it.isLive } }) { lives, contacts ->
                lives.map { toLiveItem(it, contacts) }
            }
    }

    /**
     * The scheduled incoming calls (table receive_call of the app database) and their alarms.
     * A schedule carries the row id as durationMillis, the contact id as endTime and the alarm's
     * schedule code as repeatCount, which is how the schedule list reads them.
     */
    object ScheduleAlarmManager {

        fun schedules(context: Context): LiveData<List<ReceiveCallSchedule>> {
            val db = FunstaRepository.getInstance(context).getDatabase()
            return db.invalidationTracker.createLiveData(arrayOf("receive_call", "contact"), false, Callable {
                db.query(
                    "SELECT r.receiveCallId, r.callDate, r.refContactId, r.scheduleCode, r.callType, c.name " +
                        "FROM receive_call r LEFT JOIN contact c ON c.contactId = r.refContactId ORDER BY r.callDate",
                    null
                ).use { cursor ->
                    val schedules = ArrayList<ReceiveCallSchedule>()
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(5)
                        val type = if (cursor.isNull(4)) null else ReceiveCallEntity.Type.values().getOrNull(cursor.getInt(4))
                        schedules.add(
                            ReceiveCallSchedule(name, cursor.getLong(1), name, cursor.getLong(2), cursor.getLong(0), cursor.getInt(3), type)
                        )
                    }
                    schedules
                }
            })
        }

        fun remove(context: Context, receiveCallId: Long) {
            val db = FunstaRepository.getInstance(context).getDatabase()
            executor.execute {
                db.openHelper.writableDatabase.delete("receive_call", "receiveCallId = ?", arrayOf<Any>(receiveCallId))
                db.invalidationTracker.refreshVersionsAsync()
            }
        }

        /**
         * Cancels the alarm of a scheduled call (the alarm is found by its request code, the
         * schedule code) and removes the schedule.
         */
        fun cancelAlarm(context: Context, scheduleCode: Int) {
            val intent = Intent(context, CallReceiveBroadcastReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                context.applicationContext, scheduleCode, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            (context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager)?.cancel(pendingIntent)
            val db = FunstaRepository.getInstance(context).getDatabase()
            executor.execute {
                db.openHelper.writableDatabase.delete("receive_call", "scheduleCode = ?", arrayOf<Any>(scheduleCode))
                db.invalidationTracker.refreshVersionsAsync()
            }
        }
    }

    private fun toLiveItem(live: UserLiveEntity, contacts: Map<Long, ContactEntity>): LiveItem {
        val contact = contacts[live.refContactId]
        // subtitle carries the contact's picture and watched its verified badge, which is how the
        // live screens show them.
        return LiveItem(live, live.refContactId, contact?.name ?: "", contact?.profilePic, contact?.isVerified ?: false, false)
    }

    /**
     * Joins a query of lives with the contacts: emits again when either changes.
     */
    private fun <T, R> withContacts(context: Context, lives: LiveData<T>, join: (T, Map<Long, ContactEntity>) -> R): LiveData<R> {
        val result = MediatorLiveData<R>()
        var contacts: Map<Long, ContactEntity> = emptyMap()
        var livesLoaded = false
        result.addSource(lives) { value ->
            livesLoaded = true
            result.value = join(value, contacts)
        }
        result.addSource(DataRepository.getAllContacts(context)) { list ->
            contacts = list.orEmpty().associateBy { it.contactId }
            if (livesLoaded) result.value = join(lives.value as T, contacts)
        }
        return result
    }

    private fun store(context: Context): LiveDatabase =
        database ?: synchronized(this) {
            database ?: LiveDatabase(context.applicationContext).also { database = it }
        }

    /**
     * Runs a write off the main thread, then reloads the queries being observed.
     */
    private fun write(block: () -> Unit) {
        executor.execute {
            block()
            synchronized(activeQueries) { activeQueries.toList() }.forEach { it.reload() }
        }
    }

    /**
     * A query of the lives database, loaded off the main thread while observed and again after
     * each write.
     */
    private class StoreQuery<T>(private val load: () -> T) : LiveData<T>() {
        override fun onActive() {
            synchronized(activeQueries) { activeQueries.add(this) }
            reload()
        }

        override fun onInactive() {
            synchronized(activeQueries) { activeQueries.remove(this) }
        }

        fun reload() {
            executor.execute { postValue(load()) }
        }
    }

    private class LiveDatabase(context: Context) : SQLiteOpenHelper(context, "user_live.db", null, 1) {

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS `user_live` (`userLiveId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`refContactId` INTEGER NOT NULL, `title` TEXT, `isLive` INTEGER NOT NULL, `liveVideoUrl` TEXT, " +
                    "`liveVideoThumbUrl` TEXT, `isVideo` INTEGER NOT NULL, `watchingCount` INTEGER NOT NULL, " +
                    "`maxWatching` INTEGER NOT NULL, `likesCount` INTEGER NOT NULL, `startDate` INTEGER, " +
                    "`endDate` INTEGER, `date` INTEGER)"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

        fun all(): List<UserLiveEntity> =
            readableDatabase.query("user_live", null, null, null, null, null, "date DESC, userLiveId DESC").use { cursor ->
                val lives = ArrayList<UserLiveEntity>()
                while (cursor.moveToNext()) lives.add(read(cursor))
                lives
            }

        fun byId(liveId: Long): UserLiveEntity? =
            readableDatabase.query("user_live", null, "userLiveId = ?", arrayOf(liveId.toString()), null, null, null).use { cursor ->
                if (cursor.moveToFirst()) read(cursor) else null
            }

        fun insert(live: UserLiveEntity) {
            writableDatabase.insert("user_live", null, values(live))
        }

        fun update(live: UserLiveEntity) {
            writableDatabase.update("user_live", values(live), "userLiveId = ?", arrayOf(live.userLiveId.toString()))
        }

        fun delete(liveId: Long) {
            writableDatabase.delete("user_live", "userLiveId = ?", arrayOf(liveId.toString()))
        }

        fun setLive(liveId: Long, live: Boolean) {
            val values = ContentValues()
            values.put("isLive", live)
            writableDatabase.update("user_live", values, "userLiveId = ?", arrayOf(liveId.toString()))
        }

        private fun values(live: UserLiveEntity): ContentValues {
            val values = ContentValues()
            values.put("refContactId", live.refContactId)
            values.put("title", live.title)
            values.put("isLive", live.isLive)
            values.put("liveVideoUrl", live.liveVideoUrl)
            values.put("liveVideoThumbUrl", live.liveVideoThumbUrl)
            values.put("isVideo", live.isVideo)
            values.put("watchingCount", live.watchingCount)
            values.put("maxWatching", live.maxWatching)
            values.put("likesCount", live.likesCount)
            values.put("startDate", live.startDate?.time)
            values.put("endDate", live.endDate?.time)
            values.put("date", live.date?.time)
            return values
        }

        private fun read(cursor: Cursor): UserLiveEntity {
            fun date(column: String): Date? {
                val index = cursor.getColumnIndexOrThrow(column)
                return if (cursor.isNull(index)) null else Date(cursor.getLong(index))
            }
            fun long(column: String): Long = cursor.getLong(cursor.getColumnIndexOrThrow(column))
            return UserLiveEntity(
                long("userLiveId"),
                long("refContactId"),
                cursor.getString(cursor.getColumnIndexOrThrow("title")),
                long("isLive") != 0L,
                cursor.getString(cursor.getColumnIndexOrThrow("liveVideoUrl")),
                cursor.getString(cursor.getColumnIndexOrThrow("liveVideoThumbUrl")),
                long("isVideo") != 0L,
                long("watchingCount"),
                long("maxWatching"),
                long("likesCount"),
                date("startDate"),
                date("endDate"),
                date("date")
            )
        }
    }
}
