package helpers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import app.common.ActivityNavigator
import com.tellavio.instafake.funsta.CreateUserLiveActivity
import com.tellavio.instafake.funsta.LiveNowActivity
import com.tellavio.instafake.funsta.UserLiveViewActivity

/**
 * Opens the screens of the user lives: making or editing a live, the lives going on now, watching
 * one; and the pickers of a live's video and contact.
 */
object MediaPickerHelper {

    /**
     * Records a video; the path comes back as VIDEO_PATH through the launcher.
     */
    fun captureVideo(activity: Activity?, bundle: Bundle?, isVideo: Boolean, launcher: ActivityResultLauncher<Intent>) {
        ActivityNavigator.openCamera(activity, bundle, isVideo, launcher)
    }

    /**
     * Picks a contact from the contact list; it comes back as USER_ENTITY through the launcher.
     */
    fun pickContact(activity: Activity?, selectUser: Boolean, multiSelect: Boolean, includeGroups: Boolean, launcher: ActivityResultLauncher<Intent>?) {
        ActivityNavigator.openUserListForResult(activity, selectUser, launcher)
    }

    /**
     * Opens the screen that makes a new live, for the contact when one is given.
     */
    fun pickMediaDefault(activity: Activity?, contactId: Long?, bundle: Bundle?) {
        openLiveContact(activity, null, contactId, bundle)
    }

    /**
     * Opens the new live screen from the live viewer.
     */
    fun openPicker(activity: Activity?) {
        openLiveContact(activity, null, null, null)
    }

    /**
     * Opens the lives going on now.
     */
    fun pickMedia(activity: Activity?) {
        activity ?: return
        activity.startActivity(Intent(activity, LiveNowActivity::class.java))
    }

    /**
     * Opens a live to edit (USER_LIVE_ENTITY_ID), or a new live of the contact (USER_ID).
     */
    fun openLiveContact(activity: Activity?, liveId: Long?, contactId: Long?, bundle: Bundle?) {
        activity ?: return
        val intent = Intent(activity, CreateUserLiveActivity::class.java)
        bundle?.let { intent.putExtras(it) }
        if (liveId != null && liveId != 0L) intent.putExtra("USER_LIVE_ENTITY_ID", liveId)
        if (contactId != null && contactId != 0L) intent.putExtra("USER_ID", contactId)
        activity.startActivity(intent)
    }

    /**
     * Plays a live; nothing opens without its id.
     */
    fun openLive(activity: Activity?, userLiveId: Long?) {
        activity ?: return
        userLiveId ?: return
        val intent = Intent(activity, UserLiveViewActivity::class.java)
        intent.putExtra("LIVE_ITEM_ID", userLiveId)
        activity.startActivity(intent)
    }
}
