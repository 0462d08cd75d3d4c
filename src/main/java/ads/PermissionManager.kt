/*
 * Maps the app's permission needs onto Android runtime permissions. The has methods query
 * ContextCompat.checkSelfPermission, the request methods call ActivityCompat.requestPermissions on
 * a FragmentActivity, and showRationale opens a dialog whose listener can call
 * AppInstallHelper.openAppSettings. Results arrive in the activity's own permission callback,
 * matched by the request code each call passes. The companion keeps the shared instance and the
 * fixed code used by the camera-only and camera-plus-audio requests.
 */
package ads

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.common.AppInstallHelper
import app.common.Logger
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.dialogs.MessageDialog2

class PermissionManager {

    enum class PermissionType {
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE,
        CAMERA,
        LOCATION,
        READ_CONTACTS,
        WRITE_CONTACTS,
        RECORD_AUDIO
    }

    /**
     * Returns true when the system suggests explaining the permission first, typically after an
     * earlier denial; LOCATION is checked as ACCESS_FINE_LOCATION.
     */
    fun shouldShowRationale(activity: FragmentActivity, permission: PermissionType): Boolean {

        val androidPackage: String = when (permission) {
            PermissionType.READ_EXTERNAL_STORAGE -> Manifest.permission.READ_EXTERNAL_STORAGE
            PermissionType.WRITE_EXTERNAL_STORAGE -> Manifest.permission.WRITE_EXTERNAL_STORAGE
            PermissionType.CAMERA -> Manifest.permission.CAMERA
            PermissionType.LOCATION -> Manifest.permission.ACCESS_FINE_LOCATION
            PermissionType.READ_CONTACTS -> Manifest.permission.READ_CONTACTS
            PermissionType.WRITE_CONTACTS -> Manifest.permission.WRITE_CONTACTS
            PermissionType.RECORD_AUDIO -> Manifest.permission.RECORD_AUDIO
        }

        return ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                androidPackage
        )
    }

    fun requestStoragePermission(
            fragmentActivity: FragmentActivity,
            permissionRationaleMessage: String,
            requestCode: Int
    ) {

        // The rationale message only goes to Logger.echo; the request below is sent whether or not
        // this check is true, with the caller's request code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Logger.echo(fragmentActivity.applicationContext, permissionRationaleMessage)
            Logger.logError("PermissionManager shouldShowRequestPermissionRationale true")
        } else {
            Logger.logError("PermissionManager shouldShowRequestPermissionRationale false")
        }

        ActivityCompat.requestPermissions(
                fragmentActivity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                requestCode)
    }

    /**
     * The rationale check looks at CAMERA alone, while the request asks for camera and storage
     * together under the caller's code; a null activity skips everything.
     */
    fun requestCameraAndStorage(fragmentActivity: FragmentActivity?, permissionRationaleMessage: String, requestCode: Int) {
        if (fragmentActivity == null) return

        if (ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, Manifest.permission.CAMERA)) {
            Logger.echo(fragmentActivity.applicationContext, permissionRationaleMessage)
        }

        ActivityCompat.requestPermissions(
                fragmentActivity,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                requestCode)
    }

    /**
     * Uses the companion's fixed code 1003 instead of a caller-supplied one, so results must be
     * matched against requestCode().
     */
    fun requestCamera(fragmentActivity: FragmentActivity?, permissionRationaleMessage: String) {
        if (fragmentActivity == null) return

        if (ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, Manifest.permission.CAMERA)) {
            Logger.echo(fragmentActivity.applicationContext, permissionRationaleMessage)
        }

        ActivityCompat.requestPermissions(
                fragmentActivity,
                arrayOf(Manifest.permission.CAMERA),
            requestCode)
    }

    /**
     * Asks for camera and microphone together, also under code 1003.
     */
    fun requestCameraAndAudio(fragmentActivity: FragmentActivity?, permissionRationaleMessage: String) {
        if (fragmentActivity == null) return
        if (ActivityCompat.shouldShowRequestPermissionRationale(fragmentActivity, Manifest.permission.CAMERA))
            Logger.echo(fragmentActivity.applicationContext, permissionRationaleMessage)

        ActivityCompat.requestPermissions(
                fragmentActivity,
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                requestCode)
    }



    /**
     * Camera and microphone, the pair requestPermission asks for.
     */
    fun hasPermission(context: Context?): Boolean {
        // A null context yields false, since each check returns false for null.
        return hasCameraPermission(context) && hasAudioPermission(context)
    }

    fun requestPermission(fragmentActivity: FragmentActivity?, permissionRationaleMessage: String) {
        requestCameraAndAudio(fragmentActivity, permissionRationaleMessage)
    }

    /**
     * A null context counts as not granted rather than throwing.
     */
    fun hasAudioPermission(context: Context?): Boolean {
        return if (context == null) false else ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasStoragePermission(context: Context?): Boolean {
        return if (context == null) false else ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasCameraPermission(context: Context?): Boolean {
        return if (context == null) false else ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * With both false, either storage or camera is enough. Example: camera granted and storage
     * denied returns true with both = false, and false with both = true.
     */
    fun hasPermissions(context: Context?,  both: Boolean = false): Boolean {
       return if (context == null)
            false
        else
           if (both)
                hasStoragePermission(context) && hasCameraPermission(context)
            else
                hasStoragePermission(context) || hasCameraPermission(context)
    }


    fun showRationale(
            activity: FragmentActivity,
            permission: PermissionType
    ) {
        // Only READ_EXTERNAL_STORAGE has a rationale text; every other type maps to null and shows
        // nothing.
        val rationale = when (permission) {
            PermissionType.READ_EXTERNAL_STORAGE -> {
                activity.getString(R.string.storage_permission_rationale)
            }
            else -> null
        }

        rationale?.let {
            showPermissionRationale(activity, it)
        }
    }


    private fun showPermissionRationale(activity: FragmentActivity, message: String) {
        val title = activity.getString(R.string.permission_required)

        // Dialog id 1 comes back as dialogId, which the listener ignores, acting on the button
        // code alone: 201 calls AppInstallHelper.openAppSettings, and any other button does
        // nothing here.
        val dialog = MessageDialog2.FACTORY.newInstance(
                1,
                title,
                message,
                R.drawable.ic_permission_menu,
                object : MessageDialog2.ButtonListener {
                    override fun onButtonClicked(dialogId: Int, button: Int) {
                        when (button) {
                            201 -> {
                                AppInstallHelper.openAppSettings(activity)
                            }
                            else -> {
                            }
                        }
                    }
                })
        // Not cancelable, so the dialog can't be dismissed with back or an outside tap.
        dialog.isCancelable = false
        dialog.positiveText = activity.getString(R.string.open_settings)
        dialog.negativeText= (activity.getString(R.string.cancel))
        dialog.show(activity.supportFragmentManager, MessageDialog2::class.java.simpleName)
    }


    /**
     * Holds the fixed request code 1003, exposed through requestCode() for matching results, and
     * the lazily created shared instance returned by permissionManager, getInstance, instance()
     * and instance.
     */
    companion object InstanceProvider {
        private val requestCode : Int = 1003

        val permissionManager: PermissionManager
            get() = _instance ?: synchronized(this) {
                _instance ?: createInstance().also { _instance = it }
            }

        @Volatile
        private var _instance: PermissionManager? = null

        private fun createInstance(): PermissionManager {
            return PermissionManager()
        }

        fun requestCode(): Int = requestCode

        fun getInstance(): PermissionManager = permissionManager

        fun instance(): PermissionManager = permissionManager

        val instance: PermissionManager
            @JvmName("instanceValue") get() = permissionManager

        val instanceHolder: InstanceProvider get() = this
    }

}
