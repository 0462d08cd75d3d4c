/*
 * Keeps the user's own profile as one UserProfile object, cached in memory and stored as JSON
 * under MY_PROFILE in GeneralPreferences. Getters read through loadProfile, which decodes the
 * stored string once or falls back to UserProfile.createDefault, and substitute fallbacks when the
 * profile is null. Most setters only change the cached object, which reaches storage when
 * updateFromContact or setUserPhone calls saveProfile.
 */
package ads

import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.squareup.moshi.Moshi
import model.UserProfile

class UserProfileStore private constructor() {

    private var profile: UserProfile? = null

    /**
     * "User", -1 and "user@funsta" are returned when loadProfile yields null or the field itself
     * is null.
     */
    val userName: String get() = loadProfile()?.name ?: "User"

    fun getUserAvatar(): String? = loadProfile()?.avatar

    fun getUserId(): Long = loadProfile()?.id ?: -1

    val userId: Long
        @JvmName("userIdValue") get() = getUserId()

    val userEmail: String get() = loadProfile()?.email ?:  "user@funsta"

    /**
     * Copies the contact's fields into the cached profile and saves once at the end, so one write
     * covers every field; a null name or display name becomes an empty string.
     */
    fun updateFromContact(contactEntity: ContactEntity) {

            setUserTimestamp(contactEntity.timestamp)
            setUserName(contactEntity.name ?: "")
            setUserDisplayName(contactEntity.displayName ?: "")
            setUserAvatar(contactEntity.avatar)
            setUserIdValue(contactEntity.id)
            // The contact row keeps no creation or pin time: its last update stands for the
            // first, and the user's own row is never pinned.
            setUserCreated (contactEntity.lastUpdated)
            setUserPinnedAt(0)
            saveProfile()
    }
    /**
     * Changes only the cache, as do the other setters without a save; the value reaches storage
     * only when a later call runs saveProfile, and is lost if the process ends first.
     */
    fun setUserDisplayName(userName: String){
        loadProfile()?.displayName = userName
    }

    fun setUserName(name: String) {
        loadProfile()?.name = name
    }

    fun setUserPinnedAt(pinnedAt: Long) {
        loadProfile()?.pinnedAt = pinnedAt
    }

    fun setUserAvatar(userAvatar: String?) {
        loadProfile()?.avatar = userAvatar
    }

    fun setUserTimestamp(timestamp: Long) {
        loadProfile()?.timestamp = timestamp
    }

    fun setUserPhone(userPhone: String?) {
        loadProfile()?.phone = userPhone
        saveProfile()
    }

    fun setUserIdValue(userIdValue: Long) {
        loadProfile()?.id = userIdValue
    }

    fun setUserCreated(userCreated: Long) {
        loadProfile()?.created = userCreated

    }

    /**
     * A profile that decodes to null is not replaced with a default, so callers get null and the
     * next call parses the stored JSON again.
     */
    private fun loadProfile(): UserProfile? {

        if (profile != null)
           return profile

        val settingsJson = GeneralPreferences.getGeneralPreference().getMyProfile()

        if (settingsJson == null) {
            profile = UserProfile.createDefault()
        } else {
            try {
                val moshi = Moshi.Builder().build()
                val jsonAdapter = moshi.adapter(UserProfile::class.java)

                profile = jsonAdapter.fromJson(settingsJson)
            } catch (t: Exception) {
                t.printStackTrace()
                profile = UserProfile.createDefault()
            }
        }
        return profile
    }

    private fun saveProfile() {
        try {
            val moshi = Moshi.Builder().build()
            val jsonAdapter = moshi.adapter(UserProfile::class.java)
            val json = jsonAdapter.toJson(loadProfile())
            GeneralPreferences.getGeneralPreference().setMyProfile(json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Lazily creates the one store with double-checked locking; userProfile, getInstance and
     * instance return the same object.
     */
    companion object InstanceProvider {
        @Volatile
        private var _instance: UserProfileStore? = null


        private fun createInstance(): UserProfileStore {
            return UserProfileStore()
        }

        val userProfile: UserProfileStore
            get() = _instance ?: synchronized(this) {
                _instance ?: createInstance().also { _instance = it }
            }

        fun getInstance(): UserProfileStore = userProfile

        val instance: UserProfileStore
            @JvmName("instanceValue") get() = userProfile
    }
}
