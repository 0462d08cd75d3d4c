package com.tellavio.instafake.funsta

import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.WindowCompat
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import app.rate.StoreOpener
import com.tellavio.instafake.funsta.dialogs.MessageDialog
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import app.common.ImageLoader
import app.common.SaveCallback
import com.tellavio.instafake.funsta.dialogs.BaseDialogFragment
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import com.tellavio.instafake.funsta.dialogs.ProFeaturesDialog
import com.tellavio.instafake.funsta.dialogs.SocialLinksDialog
import layoutbinding.BindingBase
import ads.AnalyticsManager
import ads.AppSettingsStore
import app.common.ActivityNavigator
import app.repository.DataRepository
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import image.picker.PickerRequest

/**
 * Base activity with the common helpers of the app's screens.
 * The screens that set their layout themselves extend it directly; BindingActivity (below)
 * creates and holds a layout binding.
 */
open class BaseActivity : AppCompatActivity(), View.OnClickListener, MessageDialog.ResultListener, SaveCallback {
    // Contact data being observed, kept to remove the observer later
    private var liveData: LiveData<ContactEntity?>? = null
    private var backButton: View? = null
    private var closeButton: View? = null
    open fun onContactReady(contactEntity: ContactEntity) {}
    // Media item waiting for the picker opened by openMediaItem
    private var selectedMedia: MediaItem? = null
    private val mediaItemLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val data = result.data
            if (result.resultCode == RESULT_OK && data != null) {
                val media = selectedMedia ?: MediaItem()
                media.path = data.getStringExtra(MediaPickerActivity.Companion.Constants.IMAGE_NAME_KEY)
                media.fileName = media.path
                media.mediaType = data.getSerializableExtra(MediaPickerActivity.Companion.Constants.MEDIA_TYPE_KEY) as? MediaPickerActivity.MediaType
                media.width = data.getIntExtra(MediaPickerActivity.Companion.Constants.IMAGE_WIDTH_KEY, 0)
                media.height = data.getIntExtra(MediaPickerActivity.Companion.Constants.IMAGE_HEIGHT_KEY, 0)
                onMediaSelected(media)
            } else {
                clearSelectedMedia(null)
            }
        }

    /**
     * The theme has to be set before super.onCreate() and before the layout is inflated, because
     * views pick up the theme when they inflate. Calling setTheme later would leave the day theme
     * on this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (AppSettingsStore.settingsStore.isDarkMode()) {
            setTheme(R.style.AppThemeNightMode)
            try {
                // In night mode the status bar turns black with light icons. A failure here is
                // only logged, so the screen still opens.
                WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
                window.statusBarColor = Color.BLACK
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        super.onCreate(savedInstanceState)
        // Exclude the view hierarchy from autofill on O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutofill()
        }
    }

    /**
     * A layout set by id goes through setContentView(View) below, inflated with the content
     * frame's layout params.
     */
    override fun setContentView(layoutResID: Int) =
        setContentView(layoutInflater.inflate(layoutResID, findViewById(android.R.id.content), false))

    /**
     * Every layout set through this method is locked to portrait and gets its back and close
     * buttons wired. findViewById returns null when the layout lacks those ids, and then no
     * listener is set.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        try {
            // Lock the orientation
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        // Find the common back and close buttons, if the layout has them
        backButton = findViewById(R.id.back_button)
        closeButton = findViewById(R.id.close_button)
        // Both buttons go through the back dispatcher, so any registered back callbacks run before
        // the default back handling.
        backButton?.setOnClickListener{
            onBackPressedDispatcher.onBackPressed()
        }
        closeButton?.setOnClickListener{
            onBackPressedDispatcher.onBackPressed()
        }
    }
    /**
     * Disabling autofill using important for autofill
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private fun disableAutofill() {
        try {
            // NO_EXCLUDE_DESCENDANTS on the decor view keeps the whole view hierarchy out of
            // autofill.
            window.decorView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
    /**
     * @param colorRes pass the color resource
     * returns the color integer for provided resource
     */
    private fun getColorCompat(@ColorRes colorRes: Int): Int {
        return ContextCompat.getColor(this, colorRes)
    }

    /**
     * Show the options sheet for the given type
     * @param optionsSheetBuilder type of the options sheet
     */
    fun showBottomSheet(optionsSheetBuilder: Int) {
        val optionsSheetProvider: BaseDialogFragment = SocialLinksDialog.newInstance(optionsSheetBuilder)
        optionsSheetProvider.show(
            supportFragmentManager,
            SocialLinksDialog::class.java.simpleName
        )
    }

    /**
     * The primary button answers 201, the neutral one 202 and the secondary one 203.
     */
    fun showAlertDialog(dialogType: Int, title: String, message: String, primaryText: String?, neutralText: String?, secondaryText: String?, @DrawableRes icon: Int?, buttonListener: MessageDialog2.ButtonListener?) {
        val dialogBuilder: MessageDialog2 = MessageDialog2.newInstance(dialogType, title, message, icon, buttonListener)
        dialogBuilder.positiveText = primaryText
        dialogBuilder.negativeText = neutralText
        dialogBuilder.neutralText = secondaryText
        // If any of the three button labels is non-empty, the dialog cannot be dismissed by back
        // or by touching outside, so the user must press a button. With all three null or empty it
        // stays cancelable.
        if (!TextUtils.isEmpty(primaryText) || !TextUtils.isEmpty(neutralText) || !TextUtils.isEmpty(
                secondaryText
            ))
             dialogBuilder.isCancelable = false

        dialogBuilder.show(supportFragmentManager, MessageDialog2::class.java.simpleName)
    }

    /**
     * Tells that the feature is not there yet
     */
    fun showInfoDialog() {
        showAlertDialog(0, getString(R.string.app_name), getString(R.string.will_be_supported_later), getString(R.string.ok), null, null, R.drawable.dialog_icon_instafake, null)
    }

    /**
     * Starts the splash screen
     * clearing all the activities from the backstack
     */
    fun navigateToSplash() {
        val intent: Intent = Intent(this, SplashScreenActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes every activity in the task. Pressing back on
        // the splash screen therefore leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Switches the icons of the status and navigation bars between light and dark appearance
     * @param lightStatusBar true for light icons on dark bars (night mode), which clears the light bar appearance
     * @param lightNavigationBar true to apply the appearance to the status bar
     * @param adaptToRtlLayout true to apply the appearance to the navigation bar
     */
    fun setSystemBarsAppearance(lightStatusBar: Boolean, lightNavigationBar: Boolean, adaptToRtlLayout: Boolean) {
        val isNightMode = lightStatusBar; val status = lightNavigationBar; val navigation = adaptToRtlLayout
        try {
            // Below R, setSystemUiVisibility replaces every flag at once, so this also clears
            // flags set elsewhere, such as the immersive flags from hideSystemBars(). For example,
            // day mode with status=true and navigation=false writes only LIGHT_STATUS_BAR, and the
            // navigation bar loses its light appearance.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val readFlag: Int
                val writeFlag: Int
                val view: View = window.decorView
                readFlag = if (isNightMode) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                writeFlag =
                    if (isNightMode) 0 else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0
                // If both status and navigation are false, 0 is written and any light bar
                // appearance is cleared.
                val color: Int = if (status && navigation) readFlag or writeFlag else if (status) readFlag else if (navigation) writeFlag else 0
                view.setSystemUiVisibility(color)
            } else {
                val readFlagN: Int
                val writeFlagN: Int
                // From R on, each bar is changed under its own mask, so a bar that is not selected
                // keeps its current appearance.
                if (status) {
                    readFlagN = if (isNightMode) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                    // getWindowInsetsController() returns null while the view is not attached, and
                    // then the call does nothing.
                    window.getDecorView().getWindowInsetsController()?.setSystemBarsAppearance(readFlagN, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                }
                if (navigation) {
                    writeFlagN = if (isNightMode) 0 else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                    window.getDecorView().getWindowInsetsController()?.setSystemBarsAppearance(writeFlagN, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
    /**
     * Change the background color for the status bar
     * @param color color resource of the status bar
     */
    fun applyStatusBarColor(@ColorRes color: Int) {
        try {
            window.setStatusBarColor(getColorCompat(color))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Change the background color for the navigation bar
     * @param color color resource of the navigation bar
     */
    fun applyNavigationBarColor(@ColorRes color: Int) {
        try {
            window.setNavigationBarColor(getColorCompat(color))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Hides the status and navigation bar in immersive mode
     */
    fun hideSystemBars() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // With IMMERSIVE_STICKY, a swipe shows the bars only for a moment and they hide
                // again. The LAYOUT flags keep the content laid out as if the bars were gone.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN)
            } else {
                // Content must draw behind the bars. Otherwise the hidden bars would leave empty
                // insets.
                window.setDecorFitsSystemWindows(false)
                val insetsController: WindowInsetsController? = window.getInsetsController()
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * True when more than 1000 ms have passed since the last pause of any activity of this base,
     * because the timestamp lives in the companion. For example, a pause at t=5000 gives false at
     * 5800 and true at 6200. It is also true before any pause, since the time starts at 0.
     */
    protected fun isPausedLongEnough(): Boolean = System.currentTimeMillis() - mLastPauseTime > 1000L

    override fun onPause() {
        // The time is stored before super.onPause(), so a check made during the pause already sees
        // it.
        mLastPauseTime = System.currentTimeMillis()
        super.onPause()
    }

    /**
     * Opens the media picker for an image
     * @param requestCode pass a request code to be verified later
     * @param imageSubDir sub-directory for the image, if any
     * @param imageDir directory to save the image in
     * @param fileName filename for the image to be saved, if any
     * @param allowCrop boolean marks the flag true to allow crop images
     * @param maxSize max width and height of the image in px
     * @param pickerType source of the media to be picked
     */
    fun pickImage(requestCode: Int, imageSubDir: String?, imageDir: String?, fileName: String?, allowCrop: Boolean, maxSize: Int, pickerType: PickerRequest.PickerType?, callback: ActivityResultLauncher<Intent>?) {
        // maxSize limits both width and height, so the image fits a square box of maxSize px. The
        // file name and sub-directory are applied only when they are non-null.
        var mediaPicker: PickerRequest = PickerRequest().setRequestCode(requestCode).setImageWidth(maxSize).setImageHeight(maxSize).setSquareImage(allowCrop).setRootDir(".InstaMockFree").setPickerType(pickerType ?: PickerRequest.PickerType.CAMERA_GALLERY)
        if (imageDir != null) mediaPicker = mediaPicker.setImageDir(imageDir)
        if (fileName != null) mediaPicker = mediaPicker.setImageName(fileName)
        if (imageSubDir != null) mediaPicker = mediaPicker.setSubDir(imageSubDir)
        mediaPicker.launch(this, callback)
    }

    /**
     * The picker of the screens that take the result through their own launcher
     */
    fun openMediaPicker(requestCode: Int, imageDir: String?, fileName: String?, allowCrop: Boolean, maxSize: Int, pickerType: PickerRequest.PickerType?, launcher: ActivityResultLauncher<Intent>?) =
        pickImage(requestCode, null, imageDir, fileName, allowCrop, maxSize, pickerType, launcher)

    /**
     * Opens the legacy media picker for the given item; the picked media comes back through
     * onMediaSelected and clearSelectedMedia.
     */
    fun openMediaItem(mediaItem: MediaItem) {
        selectedMedia = mediaItem
        val bundle = Bundle()
        mediaItem.imageType?.let { bundle.putSerializable("IMAGE_TYPE", it) }
        mediaItem.path?.let { bundle.putString("IMAGE_NAME", it) }
        ActivityNavigator.openMediaPicker(this, bundle, mediaItemLauncher)
    }

    fun launchMediaPicker(mediaItem: MediaItem) = openMediaItem(mediaItem)

    /**
     * Receives the media picked through openMediaItem, then hands it to clearSelectedMedia.
     */
    open fun onMediaSelected(media: MediaItem?) {
        clearSelectedMedia(media)
    }

    /**
     * Forgets the pending media item; screens override it to take the picked media first.
     */
    open fun clearSelectedMedia(mediaItem: MediaItem?) {
        selectedMedia = null
    }

    /**
     * Called when an image of this screen has been saved, with its name (null when saving failed).
     */
    override fun onImageSaved(imageName: String?) {}

    /**
     * Opens the media picker for an image of at most 1024 px
     * @param requestCode pass a request code to be verified later
     * @param imageDir directory to save the image in
     * @param fileName filename for the image to be saved, if any
     * @param pickerType source of the media to be picked
     */
    fun pickImageInDir(requestCode: Int, imageDir: String, fileName: String?, pickerType: PickerRequest.PickerType, callback: ActivityResultLauncher<Intent>?) {
        pickImage(requestCode, null, imageDir, fileName, false, 1024, pickerType, callback)
    }

    /**
     * Opens the media picker for a croppable profile image of at most 256 px
     * from camera or gallery
     */
    fun pickProfileImage(callback: ActivityResultLauncher<Intent>?) {
        // Request code 1, no sub-directory, no file name, crop allowed, 256 px, camera or gallery.
        pickImage(
            1,
            null,
            ImageType.PROFILE.dirName,
            null,
            true,
            256,
            PickerRequest.PickerType.CAMERA_GALLERY,
            callback
        )
    }

    /**
     * Opens the media picker for a video
     * @param requestCode pass a request code to be verified later
     * @param pickerType source of the media to be picked
     */
    fun pickVideo(requestCode: Int, pickerType: PickerRequest.PickerType, callback: ActivityResultLauncher<Intent>?) {
        val gallery = Intent(Intent.ACTION_GET_CONTENT).setType("video/*").putExtra("REQUEST_CODE", requestCode)
        val camera = Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra("REQUEST_CODE", requestCode)
        val mediaPicker: Intent = when (pickerType) {
            PickerRequest.PickerType.CAMERA -> camera
            PickerRequest.PickerType.GALLERY -> gallery
            else -> Intent.createChooser(gallery, null).putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
        }
        if (callback != null) callback.launch(mediaPicker) else startActivityForResult(mediaPicker, requestCode)
    }

    /**
     * Redirect to Main Activity and clears the activity stack
     */
    fun navigateToMain() {
        val intent: Intent = Intent(this, MainActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

    /**
     * Shows the request dialog
     */
    protected fun showRequestDialog() {
        try {
            val requestDialogProvider: BaseDialogFragment =
                ProFeaturesDialog.create(1, true, null)
            requestDialogProvider.show(
                supportFragmentManager,
                ProFeaturesDialog::class.java.getSimpleName()
            )
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Shows a dialog with the given description that can open the store
     */
    fun showDescriptionDialog(descriptionText: String) {
        val title: String = getString(R.string.title_registered)
        showAlertDialog(
            1,
            title,
            descriptionText,
            getString(R.string.rate),
            null,
            getString(com.ironsource.sdk.mediation.R.string.cancel),
            R.drawable.ic_rocket,
            object : MessageDialog2.ButtonListener {
                override fun onButtonClicked(requestCode: Int, resultCode: Int) {
                    // Only result code 201 opens the store. Any other result just closes the
                    // dialog.
                    if (resultCode == 201) StoreOpener.openStore(this@BaseActivity)
                }
            })
    }

    /**
     * Shows the sign out dialog, which returns to the splash screen
     */
    protected fun showConfirmDialog() {
        val title: String = getString(R.string.sign_out)
        val message: String = getString(R.string.sign_out_message)
        showAlertDialog(
            1,
            title,
            message,
            getString(com.ironsource.sdk.mediation.R.string.ok),
            null,
            null,
            R.drawable.ic_sign_out,
            object : MessageDialog2.ButtonListener {
                override fun onButtonClicked(requestCode: Int, resultCode: Int) {
                    // This runs for every result code. Since the dialog has a button label it
                    // cannot be cancelled, so closing it always leads to the splash screen.
                    navigateToSplash()
                }
            })
    }

    /**
     * The observer is bound to this activity's lifecycle and is removed on destroy. The LiveData
     * is kept so stopObservingContacts() can remove the observer earlier.
     */
    protected fun observeContact() {
        try {
            val contactLiveData: LiveData<ContactEntity?> =
                DataRepository.getPrimaryContact(applicationContext)
            contactLiveData.observe(this, contactObserver)
            liveData = contactLiveData
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    protected fun stopObservingContacts() {
        try {
            if (liveData != null) {
                liveData?.removeObserver(contactObserver)
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * A null contact releases the image loader instead, so onContactReady() only ever receives a
     * non-null contact.
     */
    private val contactObserver: Observer<ContactEntity?> = Observer { contactEntity -> if (contactEntity != null) {
            this.onContactReady(contactEntity)
        } else {
            ImageLoader.release(applicationContext)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // This handles the back and close buttons for views that use the activity as their
            // click listener, with the same effect as the listeners set in setContentView().
            R.id.back_button, R.id.close_button -> onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onDialogResult(requestCode: Int, resultCode: Int) {
        // Only request 101 with result 201 is tracked. Everything else is ignored.
        if (requestCode == 101) {
            if (resultCode == 201) {
                AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.CLICK)
            }
        }
    }

    /**
     * The companion is shared by all subclasses and instances, so a pause in one screen affects
     * isPausedLongEnough in another. The value is kept only in memory and goes back to 0 with a
     * new process.
     */
    companion object {
        // Used as IN-MEMORY cache for last paused time of the Activities which derives the class
        private var mLastPauseTime: Long = 0
    }

    /**
     * Shows the follow-us sheet
     */
    fun showFollowUs() = showBottomSheet(1)

    /**
     * Shows or hides the layout's back button
     */
    fun setBackButtonVisible(visible: Boolean) {
        backButton?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Lets the layout draw under a transparent status bar
     */
    fun setTransparentStatusBar(transparent: Boolean) {
        try {
            window.statusBarColor = if (transparent) Color.TRANSPARENT else getColorCompat(R.color.colorPrimaryDark)
            window.decorView.systemUiVisibility = if (transparent) View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN else 0
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Lets the layout draw behind the status and navigation bars
     */
    fun setEdgeToEdge(enabled: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(window, !enabled)
    }
}

/**
 * The base of the screens that inflate a layout binding: creates and holds it.
 * @param <B> type of the layout binding
 */
abstract class BindingActivity<B : BindingBase> : BaseActivity() {
    lateinit var binding: B

    abstract fun createBinding(): B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `binding` is assigned only here. A subclass that reads it before calling
        // super.onCreate() gets an uninitialized lateinit exception.
        binding = createBinding()
        setContentView(binding.getRoot())
    }
}
