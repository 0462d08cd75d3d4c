/*
 * Builds a bot PlayUser from the typed user name, name, follower and following counts and an
 * optional profile picture, then saves it with FakeUserGenerator.addUser. The picture path is
 * chosen in steps: a tap on the picture checks storage permission, then ImageSourceDialog opens,
 * then openPicker starts the picker through pickerLauncher. The result's imageName goes to
 * showProfilePic, which keeps it in profilePicPath for saveUser to read. The count fields start
 * with random values, and icons can re-roll them or set them to zero. After a save, every field
 * and the picture go back to their start state and new random counts are drawn.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import ads.FeatureFlags
import ads.PermissionManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import app.common.ActivityNavigator
import app.common.ImageLoader
import app.common.Logger
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.library.play_bot.models.PlayUser
import kotlinx.android.synthetic.main.activity_add_bot_user.*
import image.picker.PickerRequest
import image.picker.PickerResult
import fake.playbot.FakeUserGenerator

class AddBotUserActivity: AdBannerActivity() {

    /**
     * Null means no picture was chosen, and the value is passed as it is to PlayUser.
     */
    private var profilePicPath: String? = null

    /**
     * Registered as a property initializer, so the registration happens while the activity is
     * built, before it starts. Cancelled results and results with a null intent are ignored, and
     * any earlier picture stays.
     */
    private val pickerLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (Activity.RESULT_OK == activityResult.resultCode) {
                activityResult.data?.let { data ->
                    val pickerResult = PickerResult(data)
                    showProfilePic(pickerResult.imageName)
                }
            }
        }

    private fun saveUser() {
        // User name and name are both required; the follower and following counts are optional.
        if (!TextUtils.isEmpty(etUserName.text) && !TextUtils.isEmpty(etName.text)) {
            val userName = etUserName.text.toString()
            val playName = etName.text.toString()
            // An empty count becomes 0, as does text that does not fit a Long.
            val followers = if (TextUtils.isEmpty(etFollowers.text)) 0L else etFollowers.text.toString().toLongOrNull() ?: 0L
            val following = if (TextUtils.isEmpty(etFollowing.text)) 0L else etFollowing.text.toString().toLongOrNull() ?: 0L
            val isBot = true
            val playUser = PlayUser(0, userName, playName, null,
                profilePicPath, isBot, followers, following)
            FakeUserGenerator.addUser(applicationContext, playUser)
            etUserName.setText("")
            etName.setText("")
            etFollowers.setText("")
            etFollowing.setText("")
            profilePicPath = null
            // Shows the placeholder again, so the image matches the profilePicPath that was just
            // reset to null.
            ImageLoader.loadResourceId(ivProfilePic, R.drawable.ic_person)
            // The count fields were just cleared, so they are filled with fresh random values for
            // the next user.
            setRandomFollowers()
            setRandomFollowing()
        } else {
            Logger.showMessage(applicationContext, getString(R.string.err_enter_user_name))
        }
    }

    private fun setupViews() {
        ImageLoader.showImageResource(ivToolbarIcon1, R.drawable.ic_add_user)
        ivToolbarIcon1.setOnClickListener(this)
        ivProfilePic.setOnClickListener(this)
        ivRandomFollowers.setOnClickListener(this)
        ivRandomFollowing.setOnClickListener(this)
        ivResetFollowers.setOnClickListener(this)
        ivResetFollowing.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        setRandomFollowers()
        setRandomFollowing()
    }

    /**
     * Passing pickerLauncher sends the picker's result back to the callback above, which then
     * calls showProfilePic.
     */
    private fun openPicker(pickerType: PickerRequest.PickerType) {
        openMediaPicker(
            1,
            ImageCache.Companion.ImageType.BOT_PROFILE.dirName(),
            null,
            true,
            128,
            pickerType,
            pickerLauncher
        )
    }

    private fun showImageSourceDialog() {
        val listener = object : ImageSourceDialog.ImageSourceListener {
            override fun onOptionSelected(postId: Int, option: ImageSourceDialog.ImageSource) {
                // Any option other than camera opens the gallery.
                openPicker(if (option == ImageSourceDialog.ImageSource.OPTION_CAMERA)
                    PickerRequest.PickerType.CAMERA else PickerRequest.PickerType.GALLERY)
            }
        }

        val dialog = ImageSourceDialog.newInstance(
            1,
            listener
        )

        dialog.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
    }

    /**
     * With no permission and withRequest false, nothing happens; onClick always passes true.
     */
    private fun checkStoragePermission(withRequest: Boolean) {
        if (PermissionManager.getInstance().hasStoragePermission(applicationContext)) {
            showImageSourceDialog()
        } else if (withRequest) {
            PermissionManager.getInstance().requestStoragePermission(
                this,
                "Permission Required",
                5001
            )
        }
    }

    private fun setRandomFollowers() {
        val followerCount: Int

        val minFollowersCount = 100
        val maxFollowersCount = 1000000

        // The range is inclusive, so any whole number from 100 to 1000000 can come out, including
        // both ends.
        followerCount = (minFollowersCount..maxFollowersCount).random()
        etFollowers.setText(followerCount.toString())
    }

    private fun setRandomFollowing() {
        val minFollowingCount = 100
        val maxFollowingCount = 1000000
        val followingCount = (minFollowingCount..maxFollowingCount).random()
        etFollowing.setText(followingCount.toString())
    }

    private fun showAddBotUsersIntro() {
        showAlertDialog(
            0,
            getString(R.string.add_bot_users),
            getString(R.string.alert_add_bot_users),
            getString(R.string.got_it),
            null,
            null,
            R.drawable.ic_users,
            null
        )
        FeatureFlags.markAddBotUserSeen()
    }

    /**
     * Loads the image from the BOT_PROFILE image type, falling back to the person placeholder. The
     * path is stored even when it is null, which clears the chosen picture.
     */
    private fun showProfilePic(imagePath: String?) {
        ImageCache.loadImage(
            applicationContext,
            imagePath,
            null,
            ImageCache.Companion.ImageType.BOT_PROFILE,
            R.drawable.ic_person,
            ivProfilePic,
            true,
            false
        )
        profilePicPath = imagePath
    }

    /**
     * A null item gives a null path, which clears both the preview and profilePicPath before the
     * base class handles the item.
     */
    override fun clearSelectedMedia(item: MediaItem?) {
        showProfilePic(item?.path)
        super.clearSelectedMedia(item)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivToolbarIcon1 -> ActivityNavigator.openBotUserList(this)
            R.id.ivProfilePic -> checkStoragePermission(true)
            R.id.ivRandomFollowers -> setRandomFollowers()
            R.id.ivRandomFollowing -> setRandomFollowing()
            // saveUser reads "0" back as 0 followers.
            R.id.ivResetFollowers -> etFollowers.setText("0")
            R.id.ivResetFollowing -> etFollowing.setText("0")
            R.id.tvSave -> saveUser()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isReloadOnResume = true
        setContentView(R.layout.activity_add_bot_user)
        setupViews()
        if(FeatureFlags.isAddBotUserPending()) {
            showAddBotUsersIntro()
        }
    }

}
