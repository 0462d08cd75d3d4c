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
import callbacks.PickCallback
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utils.AppRater
import com.tellavio.instafake.funsta.utils.FileStorage
import com.tellavio.instafake.funsta.utils.ImageLoader
import dialogs.DialogBuilder
import dialogs.DialogController
import dialogs.OptionsSheetProvider
import dialogs.RequestDialogProvider
import layoutbinding.BindingBase
import managers.Analytics
import managers.ThemeManager
import mediapicker.MediaPicker
import repository.LiveRepository

/**
 * Base activity with the common helpers of the app's screens.
 * Creates and holds the layout binding.
 * @param <B> type of the layout binding
 */
abstract class BaseActivity<B: BindingBase> : AppCompatActivity(), View.OnClickListener, FileStorage.DialogResultListener {
    lateinit var binding: B
    // Contact data being observed, kept to remove the observer later
    private var liveData: LiveData<ContactEntity>? = null
    private var backButton: View? = null
    private var closeButton: View? = null
    open fun onContactReady(contactEntity: ContactEntity) {}

    /**
     * The theme has to be set before super.onCreate() and before the layout is inflated, because
     * views pick up the theme when they inflate. Calling setTheme later would leave the day theme
     * on this screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (ThemeManager.instance.isNightMode) {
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
        // `binding` is assigned only here. A subclass that reads it before calling
        // super.onCreate() gets an uninitialized lateinit exception.
        binding = createBinding()
        setContentView(binding.getRoot())
        // Exclude the view hierarchy from autofill on O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutofill()
        }
    }

    abstract fun createBinding(): B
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
        val optionsSheetProvider: DialogController = OptionsSheetProvider.create(optionsSheetBuilder)
        optionsSheetProvider.show(
            supportFragmentManager,
            OptionsSheetProvider::class.java.simpleName
        )
    }

    fun showAlertDialog(type: Int, title: String, text: String, primaryText: String?, neutralText: String?, secondaryText: String?, @DrawableRes dialogIcon: Int?, buttonListener: DialogBuilder.DialogButtonListener?) {
        val dialogBuilder: DialogBuilder = DialogBuilder.create(type, title, text, dialogIcon, buttonListener)
        dialogBuilder.setPrimaryText(primaryText)
        dialogBuilder.setNeutralText(neutralText)
        dialogBuilder.setSecondaryText(secondaryText)
        // If any of the three button labels is non-empty, the dialog cannot be dismissed by back
        // or by touching outside, so the user must press a button. With all three null or empty it
        // stays cancelable.
        if (!TextUtils.isEmpty(primaryText) || !TextUtils.isEmpty(neutralText) || !TextUtils.isEmpty(
                secondaryText
            ))
             dialogBuilder.isCancelable = false

        dialogBuilder.show(supportFragmentManager, DialogBuilder::class.java.simpleName)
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
     * @param isNightMode true for night mode, which clears the light bar appearance
     * @param status boolean filter to change status bar
     * @param navigation boolean filter to change navigation bar
     */
    fun setSystemBarsAppearance(isNightMode: Boolean, status: Boolean, navigation: Boolean) {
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
    fun setStatusBarColorRes(@ColorRes color: Int) {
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
    fun setNavigationBarColorRes(@ColorRes color: Int) {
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
    protected val isPausedLongEnough: Boolean
        protected get() = System.currentTimeMillis() - mLastPauseTime > 1000L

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
    fun pickImage(requestCode: Int, imageSubDir: String?, imageDir: String, fileName: String?, allowCrop: Boolean, maxSize: Int, pickerType: MediaPicker.MediaSource, callback: PickCallback?) {
        // maxSize limits both width and height, so the image fits a square box of maxSize px. The
        // file name and sub-directory are applied only when they are non-null.
        var mediaPicker: MediaPicker = MediaPicker().setRequestCode(requestCode).setMaxWidth(maxSize).setMaxHeight(maxSize).setAllowCrop(allowCrop).setFolder(".InstaMockFree").setImageDir(imageDir).setSource(pickerType)
        if (fileName != null) mediaPicker = mediaPicker.setFileName(fileName)
        if (imageSubDir != null) mediaPicker = mediaPicker.setSubDir(imageSubDir)
        mediaPicker.start(this, callback)
    }

    /**
     * Opens the media picker for an image of at most 1024 px
     * @param requestCode pass a request code to be verified later
     * @param imageDir directory to save the image in
     * @param fileName filename for the image to be saved, if any
     * @param pickerType source of the media to be picked
     */
    fun pickImageInDir(requestCode: Int, imageDir: String, fileName: String?, pickerType: MediaPicker.MediaSource, callback: PickCallback?) {
        pickImage(requestCode, null, imageDir, fileName, false, 1024, pickerType, callback)
    }

    /**
     * Opens the media picker for a croppable profile image of at most 256 px
     * from camera or gallery
     */
    fun pickProfileImage(callback: PickCallback?) {
        // Request code 1, no sub-directory, no file name, crop allowed, 256 px, camera or gallery.
        pickImage(
            1,
            null,
            FileStorage.Directories.MediaType.PROFILE.dirName(),
            null,
            true,
            256,
            MediaPicker.MediaSource.CAMERA_GALLERY,
            callback
        )
    }

    /**
     * Opens the media picker for a video
     * @param requestCode pass a request code to be verified later
     * @param pickerType source of the media to be picked
     */
    fun pickVideo(requestCode: Int, pickerType: MediaPicker.MediaSource, callback: PickCallback?) {
        val mediaPicker: MediaPicker =
            MediaPicker().setRequestCode(requestCode).setFolder(".InstaMockFree").setSource(pickerType)
                .setMediaType(MediaPicker.Kind.VIDEO)
        mediaPicker.start(this, callback)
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
            val requestDialogProvider: DialogController =
                RequestDialogProvider.create(1)
            requestDialogProvider.show(
                supportFragmentManager,
                RequestDialogProvider::class.java.getSimpleName()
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
            object : DialogBuilder.DialogButtonListener {
                override fun onDialogResult(requestCode: Int, resultCode: Int) {
                    // Only result code 201 opens the store. Any other result just closes the
                    // dialog.
                    if (resultCode == 201) AppRater.openStore(this@BaseActivity)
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
            object : DialogBuilder.DialogButtonListener {
                override fun onDialogResult(requestCode: Int, resultCode: Int) {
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
    protected fun observeContacts() {
        try {
            val contactLiveData: LiveData<ContactEntity> =
                LiveRepository.observeContacts(applicationContext)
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
                Analytics.instance.track(Analytics.Event.CLICK)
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
}
