/*
 * Builds and starts Intents that open the app's screens from a calling Activity, so call sites
 * pass only a nullable activity and the data each screen needs. Each opener returns at once when
 * the activity is null and puts any data under fixed extra keys such as USER_ID, CONTACT_ID or
 * POST_ID. It then starts the screen in one of three ways: startActivity, startActivityForResult
 * with a fixed or given request code, or a caller-supplied ActivityResultLauncher. The receiving
 * screens must read the same keys, and callers expecting results must match the request codes used
 * here. Most openers catch and print start failures, a few let them propagate, and the functions
 * at the end only forward to other openers.
 */
package app.common

import ads.AnalyticsManager
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.DialogFragment
import com.tellavio.instafake.funsta.AddAutoConversationActivity
import com.tellavio.instafake.funsta.AddBotCommentsActivity
import com.tellavio.instafake.funsta.AddBotUserActivity
import com.tellavio.instafake.funsta.AddCommentsActivity
import com.tellavio.instafake.funsta.AddGroupActivity
import com.tellavio.instafake.funsta.AddHighlightActivity
import com.tellavio.instafake.funsta.AddPostActivity
import com.tellavio.instafake.funsta.BotCommentsActivity
import com.tellavio.instafake.funsta.BotUserListActivity
import com.tellavio.instafake.funsta.CallActivity
import com.tellavio.instafake.funsta.CameraActivity
import com.tellavio.instafake.funsta.ContactsChooserActivity
import com.tellavio.instafake.funsta.ConversationActivity
import com.tellavio.instafake.funsta.CreateContentActivity
import com.tellavio.instafake.funsta.CreateReelsActivity
import com.tellavio.instafake.funsta.EditProfileActivity
import com.tellavio.instafake.funsta.EditStatusActivity
import com.tellavio.instafake.funsta.FollowersFollowingActivity
import com.tellavio.instafake.funsta.HighlightPickerActivity
import com.tellavio.instafake.funsta.InfoActivity
import com.tellavio.instafake.funsta.IntroActivity
import com.tellavio.instafake.funsta.LiveActivity
import com.tellavio.instafake.funsta.MainActivity
import com.tellavio.instafake.funsta.PlayBotSettingsActivity
import com.tellavio.instafake.funsta.PostCommentsActivity
import com.tellavio.instafake.funsta.ProfileActivity
import com.tellavio.instafake.funsta.SettingsActivity
import com.tellavio.instafake.funsta.UISettingsActivity
import com.tellavio.instafake.funsta.UserListActivity
import com.tellavio.instafake.funsta.VideoCallLibraryActivity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.ReelsEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import com.tellavio.instafake.funsta.utility_activities.ProfileImagePickerActivity
import com.tellavio.library.play_bot.models.PlayUser

/**
 * Holds no state; every call builds a fresh Intent from its arguments alone.
 */
object ActivityNavigator {
    /**
     * With a launcher the picker's result arrives in that launcher's callback; without one it is
     * started plainly and no result comes back. The caller's bundle is merged in as extras. There
     * is no try block, so a start failure propagates and the adsEnabled line below is skipped.
     */
    fun openMediaPicker(activity: Activity?, bundle: Bundle?, launcher: ActivityResultLauncher<Intent>?) {
        activity ?: return
        val intent = Intent(activity, MediaPickerActivity::class.java)
        bundle?.let {
            intent.putExtras(it)
        }
        if (launcher != null) {
            launcher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
        // Runs only after the start call returned. Of the openers here, only the media,
        // camera-or-media and both profile image pickers clear this flag.
        AnalyticsManager.adState().adsEnabled = false
    }

    /**
     * useCamera only chooses CameraActivity or MediaPickerActivity; both get the same bundle and
     * launcher. Unlike openCamera, no IS_VIDEO extra is added, so the camera sees only what the
     * bundle holds. A launch failure propagates, since there is no try block.
     */
    fun openCameraOrMediaPicker(
        activity: Activity?,
        bundle: Bundle?,
        activityResultLauncher: ActivityResultLauncher<Intent>,
        useCamera: Boolean
    ) {
        activity ?: return
        val intent = Intent(
            activity,
            if (useCamera) CameraActivity::class.java else MediaPickerActivity::class.java
        )
        bundle?.let {
            intent.putExtras(it)
        }
        activityResultLauncher.launch(intent)
        AnalyticsManager.adState().adsEnabled = false
    }

    fun openPlayBotSettings(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(activity, PlayBotSettingsActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null postId leaves POST_ID absent, so PostCommentsActivity gets no id extra at all rather
     * than a default value.
     */
    fun openPostComments(activity: Activity?, postId: Long?) {
        activity ?: return
        try {
            val intent = Intent(activity, PostCommentsActivity::class.java)
            postId?.let {
                intent.putExtra("POST_ID", it)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * USER_ID wins whenever userId is non-null; playUser is used only when it is null.
     */
    fun openProfile(activity: Activity?, userId: Long?, playUser: PlayUser?) {
        activity ?: return
        try {
            val intent = Intent(activity, ProfileActivity::class.java)
            if (userId != null) {
                intent.putExtra("USER_ID", userId)
            } else {
                // Assigning flags replaces any flags already set. With FLAG_ACTIVITY_CLEAR_TOP, an
                // existing ProfileActivity in the task is reused and the activities above it are
                // closed instead of stacking another profile.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                // Written even when playUser is null too, so the receiver then gets neither a user
                // id nor a play user.
                intent.putExtra("PLAY_USER", playUser)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The result returns to this activity's onActivityResult under requestCode. No try block here.
     */
    fun openProfileImagePicker(activity: Activity?, requestCode: Int) {
        activity ?: return
        activity.startActivityForResult(
            Intent(
                activity,
                ProfileImagePickerActivity::class.java
            ), requestCode
        )
        AnalyticsManager.adState().adsEnabled = false
    }


    /**
     * The activity only serves as the Intent's context; the DialogFragment starts it, so the
     * result goes to the fragment's onActivityResult under requestCode.
     */
    fun openProfileImagePickerFromFragment(activity: Activity?, dialogFragment: DialogFragment, requestCode: Int) {
        activity ?: return
        dialogFragment.startActivityForResult(
            Intent(
                activity,
                ProfileImagePickerActivity::class.java
            ), requestCode
        )
        AnalyticsManager.adState().adsEnabled = false
    }

    fun openSettings(activity: Activity?) {
        activity ?: return
        try {
            // The calling activity must check request code 6007 in onActivityResult to see this
            // screen's result.
            activity.startActivityForResult(
                Intent(
                    activity,
                    SettingsActivity::class.java
                ), 6007
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openUiSettings(activity: Activity?) {
        activity ?: return
        try {
            // Result comes back under 6021; openChatSettings also lands here.
            activity.startActivityForResult(
                Intent(
                    activity,
                    UISettingsActivity::class.java
                ), 6021
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes no launcher, so openUserListForResult falls back to startActivity and nothing is
     * returned even when selectUser is true.
     */
    fun openUserList(activity: Activity?, selectUser: Boolean = false) {
        openUserListForResult(activity, selectUser, null)
    }

    fun openUserListForResult(
        activity: Activity?,
        selectUser: Boolean,
        launcher: ActivityResultLauncher<Intent>?
    ) {
        activity ?: return
        try {
            val intent = Intent(activity, UserListActivity::class.java)
            // Always written, false included, so the receiver never finds it missing.
            intent.putExtra("SELECT_USER", selectUser)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openVideoLibrary(activity: Activity?, contact: ContactEntity?) {
        // Unlike most openers, a null contact also stops the call, so VideoCallLibraryActivity is
        // never opened without a contact.
        if (activity == null || contact == null) {
            return
        }
        try {
            val intent = Intent(activity, VideoCallLibraryActivity::class.java)
            // The cast selects the Parcelable overload of putExtra; if it fails, the
            // ClassCastException is caught below and nothing starts.
            intent.putExtra("CONTACT", contact as Parcelable)
            activity.startActivityForResult(intent, 6016)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAddBotComments(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(activity, AddBotCommentsActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAddBotUser(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(activity, AddBotUserActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAddHighlight(activity: Activity?, selectedStories: ArrayList<StatusEntryEntity>) {
        activity ?: return
        try {
            val intent = Intent(activity, AddHighlightActivity::class.java)
            // ArrayList is Serializable, so this takes the Serializable overload of putExtra; the
            // result returns under 6018.
            intent.putExtra("STATUS_ENTRIES", selectedStories)
            activity.startActivityForResult(intent, 6018)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAddPost(activity: Activity?, post: PostEntity?) {
        activity ?: return
        try {
            val intent = Intent(activity, AddPostActivity::class.java)
            // With a null post no POST extra is written.
            post?.let {
                intent.putExtra("POST", it as Parcelable)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAddComment(activity: Activity?, comment: PostCommentsEntity?, postId: Long?) {
        activity ?: return
        try {
            val intent = Intent(activity, AddCommentsActivity::class.java)
            // comment and postId are each added only when non-null, independently of each other,
            // so either, both or neither may reach the screen.
            comment?.let {
                intent.putExtra("COMMENT", it as Parcelable)
            }
            postId?.let {
                intent.putExtra("POST_ID", it)
            }
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openAddAutoConversation(activity: Activity?, contactEntity: ContactEntity) {
        activity ?: return
        try {
            val intent = Intent(activity, AddAutoConversationActivity::class.java)
            // Only the contact's id is sent, not the entity; the result returns under 6014.
            intent.putExtra("CONTACT_ID", contactEntity.contactId)
            activity.startActivityForResult(
                intent,
                6014
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openBotComments(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(activity, BotCommentsActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openBotUserList(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(activity, BotUserListActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No try block, so a start failure propagates to the caller; startCall forwards here.
     */
    fun openCall(activity: Activity?, bundle: Bundle?) {
        activity ?: return
        val intent = Intent(activity, CallActivity::class.java)
        bundle?.let {
            intent.putExtras(it)
        }
        activity.startActivity(intent)
    }

    fun openCamera(
        activity: Activity?,
        bundle: Bundle?,
        isVideo: Boolean,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        activity ?: return
        try {
            val intent = Intent(activity, CameraActivity::class.java)
            // Written before the bundle is merged, so an IS_VIDEO key inside the bundle overrides
            // the isVideo argument.
            intent.putExtra("IS_VIDEO", isVideo)
            bundle?.let {
                intent.putExtras(it)
            }
            activityResultLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openContactsChooser(activity: Activity?) {
        activity ?: return
        try {
            // Result returns under request code 5013.
            activity.startActivityForResult(
                Intent(activity, ContactsChooserActivity::class.java),
                5013
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openConversation(activity: Activity?, contactEntity: ContactEntity) {
        activity ?: return
        try {
            val intent = Intent(activity, ConversationActivity::class.java)
            // Only contactId is passed; ConversationActivity must load the contact itself.
            intent.putExtra("CONTACT_ID", contactEntity.contactId)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openEditProfileForContact(
        activity: Activity?,
        contact: ContactEntity?,
        launcher: ActivityResultLauncher<Intent>?
    ) {
        // A null contact turns into a null user id, so no USER_ID is sent; PROFILE_USER is always
        // false on this path.
        openEditProfile(activity, contact?.contactId, false, launcher)
    }

    fun openCreateContent(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(
                Intent(
                    activity,
                    CreateContentActivity::class.java
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both the Parcelable cast and the start are outside any try block, so their failures
     * propagate to the caller.
     */
    fun openAddGroup(activity: Activity?, contact: ContactEntity?, launcher: ActivityResultLauncher<Intent>?) {
        activity ?: return
        val intent = Intent(activity, AddGroupActivity::class.java)
        contact?.let {
            intent.putExtra("CONTACT", it as Parcelable)
        }

        if (launcher != null) {
            launcher.launch(intent)
        } else {
            activity.startActivity(intent)
        }
    }

    fun openCreateReels(activity: Activity?, reel: ReelsEntity?) {
        // Fixes the request code at 101; callers needing another code call
        // openCreateReelsForResult directly.
        openCreateReelsForResult(activity, reel, 101)
    }

    fun openCreateReelsForResult(activity: Activity?, reel: ReelsEntity?, requestCode: Int) {
        activity ?: return
        try {
            val intent = Intent(activity, CreateReelsActivity::class.java)
            reel?.let {
                // Only reelId is sent; a null reel leaves REEL_ENTITY_ID absent.
                intent.putExtra("REEL_ENTITY_ID", it.reelId)
            }
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openEditProfile(
        activity: Activity?,
        userId: Long?,
        isProfileUser: Boolean,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {
        activity ?: return
        try {
            val intent = Intent(activity, EditProfileActivity::class.java)
            userId?.let {
                intent.putExtra("USER_ID", it)
            }
            // Always written, while USER_ID is written only for a non-null userId.
            intent.putExtra("PROFILE_USER", isProfileUser)
            if (launcher != null) {
                launcher.launch(intent)
            } else {
                activity.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openEditStatus(activity: Activity?, bundle: Bundle?) {
        activity ?: return
        val intent = Intent(activity, EditStatusActivity::class.java)
        bundle?.let {
            intent.putExtras(it)
        }
        activity.startActivity(intent)
    }

    fun openFollowers(
        activity: Activity?,
        userId: Long?,
        playUser: PlayUser?,
        selectFragment: Int
    ) {
        activity ?: return
        try {
            val intent = Intent(activity, FollowersFollowingActivity::class.java)
            // userId takes precedence; playUser is used only when userId is null, and with both
            // null neither key is set.
            if (userId != null) {
                intent.putExtra("USER_ID", userId)
            } else if (playUser != null) {
                intent.putExtra("PLAY_USER", playUser)
            }
            // Passed through unchanged; FollowersFollowingActivity decides what each value
            // selects.
            intent.putExtra("SELECT_FRAGMENT", selectFragment)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openHighlightPicker(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(
                Intent(
                    activity,
                    HighlightPickerActivity::class.java
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openInfo(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(activity, InfoActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openIntro(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(activity, IntroActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openLive(activity: Activity?) {
        activity ?: return
        try {
            activity.startActivity(Intent(activity, LiveActivity::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No try block and no flags, so start failures propagate to the caller.
     */
    fun openMain(activity: Activity?) {
        activity ?: return
        activity.startActivity(Intent(activity, MainActivity::class.java))
    }
    /** The openers above under the names other screens call them by */
    fun openChatSettings(activity: Activity?) = openUiSettings(activity)

    /**
     * Same screen and request code 6014 as openAddAutoConversation.
     */
    fun openAutoConversation(activity: Activity?, contactEntity: ContactEntity) = openAddAutoConversation(activity, contactEntity)

    /**
     * Opens EditProfileActivity with PROFILE_USER false, not a separate contact screen.
     */
    fun openContactProfile(activity: Activity?, contact: ContactEntity?, launcher: ActivityResultLauncher<Intent>?) =
        openEditProfileForContact(activity, contact, launcher)

    /**
     * Opens AddGroupActivity with the contact as the CONTACT extra.
     */
    fun openGroupProfile(activity: Activity?, contact: ContactEntity?, launcher: ActivityResultLauncher<Intent>?) =
        openAddGroup(activity, contact, launcher)

    /**
     * Neither this nor openCall catches failures.
     */
    fun startCall(activity: Activity?, bundle: Bundle?) = openCall(activity, bundle)

    /**
     * Opens CreateContentActivity.
     */
    fun openMoreOptions(activity: Activity?) = openCreateContent(activity)

    /**
     * Opens UserListActivity with SELECT_USER false and no result delivered.
     */
    fun openContacts(activity: Activity?) = openUserList(activity)
}
