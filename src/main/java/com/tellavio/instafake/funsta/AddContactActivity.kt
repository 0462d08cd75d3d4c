/*
 * Edits or creates a contact. onCreate reads an optional "CONTACT" extra, populateFields copies it
 * into the form, and saveContact writes the form back, inserting or updating through
 * DataRepository and returning the entity as the result. Profile pictures come from the picker
 * that setPermissionState opens with request 6004. applyProfileImage, onBackPressed and
 * saveContact between them delete image files that end up unused. On the first visit, tracked by a
 * preference flag keyed by the class's simple name, tap-target prompts point first at the profile
 * picture and then at Save.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.utility_activities.ProfileImagePickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.SquarePercentView
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill

import ads.AnalyticsManager
import ads.GeneralPreferences
import ads.PermissionManager
import ads.TapTargetHelper

import app.common.ActivityNavigator
import app.common.AppInstallHelper
import app.common.AppUtils
import app.common.Logger

import app.repository.DataRepository

class AddContactActivity : AdBannerActivity(),
        TapTargetHelper.OnTargetListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Image currently shown in the form; saveContact stores it, and onBackPressed deletes it when
     * it differs from the contact's saved image.
     */
    private var imageUrl: String? = null
    private var contact : ContactEntity? = null
    /**
     * True until the first-visit flag is set; it drives the intro prompts, the Back behaviour and
     * the flag write on save.
     */
    private var showIntro: Boolean = false
    /**
     * Last image picked in this session, deleted when a newer pick replaces it; it starts null, so
     * the contact's stored image is never deleted through it.
     */
    private var originalImageUrl: String? = null

  /**
   * Memo of findViewById results, filled by getViewCached.
   */
  private val viewCache: MutableMap<Int, View?> = mutableMapOf()

  /**
   * Registers this activity as click handler for both Save views, the profile picture and the
   * install prompt, and as change handler for the online box, whose changes rewrite the name
   * field.
   */
  private fun setupListeners() {
    (this.getViewCached(R.id.tvSave2) as TextView).setOnClickListener(this)
    (this.getViewCached(R.id.tvSave) as TextView).setOnClickListener(this)
    (this.getViewCached(R.id.civProfilePic) as CircleImageView).setOnClickListener(this)
    (this.getViewCached(R.id.tvInstallWhatsFun) as TextView).setOnClickListener(this)

    (this.getViewCached(R.id.cbOnline) as CheckBox).setOnCheckedChangeListener(this)

    // If the app is already installed, hide the install prompt
    if(AppInstallHelper.isAppInstalled(applicationContext, "com.applylabs.whatsmock.free"))
      (this.getViewCached(R.id.tvInstallWhatsFun) as TextView).setVisibility(View.GONE)
  }

  private fun populateFields() {
    (this.getViewCached(R.id.tvCreateUser) as TextView).setText(getString(2131951855))
    val contactEntity: ContactEntity? = this.contact
    // A blank or missing username falls back to "User", the same default onCreate gives a new
    // contact; values are appended to the fields' current text.
    if (TextUtils.isEmpty(contactEntity?.username)) (this.getViewCached(R.id.etUserName) as TextInputEditTextNoAutofill).append("User") else (this.getViewCached(R.id.etUserName) as TextInputEditTextNoAutofill).append(contactEntity?.username)
    ((this.getViewCached(R.id.cbVerified) as CheckBox).setChecked(contactEntity?.isVerified ?: false))

    val onlineStatus : ContactEntity.OnlineStatus? = contactEntity?.onlineStatus
    // The listener is detached while ticking the box so onCheckedChanged does not overwrite the
    // stored name with the online text, then it is reattached.
    if (onlineStatus == ContactEntity.OnlineStatus.ACTIVE_NOW) {
      (this.getViewCached(R.id.cbOnline) as CheckBox).setOnCheckedChangeListener(null)
      (this.getViewCached(R.id.cbOnline) as CheckBox).setChecked(true)
      (this.getViewCached(R.id.cbOnline) as CheckBox).setOnCheckedChangeListener(this)
      (this.getViewCached(R.id.onlineIndicator) as SquarePercentView).setVisibility(View.VISIBLE)
    } else {
      (this.getViewCached(R.id.cbOnline) as CheckBox).setChecked(false)
      (this.getViewCached(R.id.onlineIndicator) as SquarePercentView).setVisibility(View.GONE)
    }

    if (!TextUtils.isEmpty(contactEntity?.name)) (this.getViewCached(R.id.etName) as TextInputEditTextNoAutofill).append(contactEntity?.name) else (this.getViewCached(R.id.etName) as TextInputEditTextNoAutofill).append("")
    // Starting imageUrl at the stored image lets onBackPressed and saveContact tell an unchanged
    // picture from a new one.
    this.imageUrl = contactEntity?.profileImageUrl
    ImageCache.loadImage(applicationContext, this.imageUrl, null, ImageCache.Companion.ImageType.PROFILE, 2131230913, (getViewCached(R.id.civProfilePic) as CircleImageView), true, false)
  }

  private fun scheduleProfilePicPrompt() {
    try {
      (getViewCached(R.id.civProfilePic) as CircleImageView).post { showProfilePicPrompt(this) }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Shows the first intro target on the profile picture with this activity as listener, so a tap
   * on it reaches onTargetClick; failures are only printed.
   */
  private fun showProfilePicPrompt(activity: AddContactActivity) {
    try {
      if (getViewCached(R.id.civProfilePic) != null) {
        TapTargetHelper.getInstance().showTarget(activity, getViewCached(R.id.civProfilePic) as CircleImageView?, getString(2131951663), "", true, false, false, this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }


  /**
   * Queues the Save prompt after delay milliseconds; onBackPressed passes 0.
   */
  private fun scheduleSavePrompt(delay: Long) {
    try {
      (getViewCached(R.id.tvSave) as TextView).postDelayed({ showSavePrompt(this@AddContactActivity) }, delay)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun showSavePrompt(activity: AddContactActivity) {
    try {
      if (getViewCached(R.id.tvSave) != null) {
        TapTargetHelper.getInstance().showTarget(activity, getViewCached(R.id.tvSave) as TextView?, getString(2131952277), "", true, true, false, this)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Shows and records the new picture, then deletes this session's previous pick. Example: picking
   * A deletes nothing (originalImageUrl is null) and records A; picking B then deletes A and
   * records B. A null photoPath sets imageUrl to null and still deletes the last pick.
   */
  private fun applyProfileImage(photoPath: String?) {
    ImageCache.loadImage(applicationContext, photoPath, null, ImageCache.Companion.ImageType.PROFILE, 2131230913, (getViewCached(R.id.civProfilePic) as CircleImageView), true, false)
    imageUrl = photoPath

    // Delete the old modified image
    ImageCache.deleteProfileImage(applicationContext, originalImageUrl, ImageCache.Companion.ImageType.PROFILE)
    originalImageUrl = photoPath
  }

  // Events callback
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    super.onActivityResult(requestCode, resultCode, data)
    // Only a successful return from the picker opened with 6004 is handled; a missing extra passes
    // null on to applyProfileImage.
    if ((requestCode == 6004) && (resultCode == RESULT_OK)) {
        var photoPath: String? = null
        if ((data != null) && data.hasExtra(ProfileImagePickerActivity.imageNameExtra)) {
            photoPath = data.getStringExtra(ProfileImagePickerActivity.imageNameExtra)
        }
        applyProfileImage(photoPath)
    }
  }

  /**
   * A cleared media item is treated like a new pick; a null mediaItem gives a null path.
   */
  override fun clearSelectedMedia(mediaItem: MediaItem?) {
    val photoPath : String? = mediaItem?.path
    applyProfileImage(photoPath)
    super.clearSelectedMedia(mediaItem)
  }

  override fun onBackPressed() {
    try {
      // During the intro Back is consumed: the Save prompt is shown and the flag is stored so
      // later visits skip the intro, while the activity stays open.
      if (this.showIntro) {
        scheduleSavePrompt(0)
        if (this.showIntro) GeneralPreferences.getInstance().setClassFlag(applicationContext, AddContactActivity::class.java.simpleName, true)
        return
      } else {
        // Leaving without saving deletes the shown image unless it is the one already stored on
        // the contact, so a picked but unsaved picture is not kept on disk.
        if (imageUrl != null && ((contact == null) || (contact?.profileImageUrl == null) || (contact?.profileImageUrl != imageUrl)))
          ImageCache.deleteProfileImage(
              applicationContext, imageUrl, ImageCache.Companion.ImageType.PROFILE)
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    super.onBackPressed()
  }

  /**
   * Ticking Online replaces the name text with a fixed string and shows the indicator; unticking
   * only hides the indicator and leaves the name as it is.
   */
  override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
    if (isChecked) {
      (this.getViewCached(R.id.etName) as TextInputEditTextNoAutofill).getText()?.clear()
      (this.getViewCached(R.id.etName) as TextInputEditTextNoAutofill).getText()?.append(this.getString(2131951644))
      (this.getViewCached(R.id.onlineIndicator) as SquarePercentView).setVisibility(View.VISIBLE)
    } else (this.getViewCached(R.id.onlineIndicator) as SquarePercentView).setVisibility(View.GONE)
  }

  override fun onClick(vp: View?) {
      // Hide Keyboard
      AppUtils.hideKeyboard(this, vp)
      // Save proceeds only if saveContact passes validation; an intro visit then stores the
      // first-visit flag and turns analytics off before finishing.
      when (vp?.id) {
          // Passing true lets setPermissionState ask for storage access when it is missing.
          R.id.civProfilePic -> setPermissionState(true)
          R.id.tvSave, R.id.tvSave2 -> if (saveContact()) {
              if (showIntro) {
                  GeneralPreferences.getInstance().setClassFlag(applicationContext, AddContactActivity::class.java.simpleName, true)
                  AnalyticsManager.getInstance().isEnabled = false
              }
              finish()
          }
          R.id.tvInstallWhatsFun -> {
              AppInstallHelper.openPlayStore(this, "com.applylabs.whatsmock.free")
              AnalyticsManager.getInstance().logEvent(this.getString(R.string.install_whatsfun), AnalyticsManager.AnalyticsEvent.CLICK)
          }
      }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      super.setReloadOnResume(true)
      // The flag is written only on a successful intro save or an intro Back press, so the prompts
      // repeat until one of those happens.
      showIntro = !GeneralPreferences.getInstance().isClassFlagSet(applicationContext, AddContactActivity::class.java.simpleName)
      setContentView(2131558431)
      // Without the extra, contact stays null and saveContact inserts a new entity.
      if ((intent != null) && intent.hasExtra("CONTACT")) contact = intent.getParcelableExtra("CONTACT")
      setupListeners()
      if (contact != null) populateFields()
      else ((getViewCached(R.id.etUserName) as TextInputEditTextNoAutofill).append("User"))

      if (showIntro) scheduleProfilePicPrompt()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // 5001 is the request code used in setPermissionState; retrying with false opens the picker if
    // access was granted and asks no second time if it was denied.
    if (requestCode == 5001) this.setPermissionState(false)
  }

  /**
   * Forwards a tap on the highlighted target to the real view, so the intro runs the same click
   * path as a direct tap.
   */
  override fun onTargetClick(view: View) {
      try {
          if (view === getViewCached(R.id.civProfilePic)) {
              getViewCached(R.id.civProfilePic)?.performClick()
          } else if (view === (getViewCached(R.id.tvSave) as TextView)) {
              getViewCached(R.id.tvSave)?.performClick()
          }
      } catch (e: Exception) {
          e.printStackTrace()
      }
  }

  /**
   * These target events need no action here.
   */
  override fun onOuterCircleClick(view: View) {

  }

  override fun onTargetCancel(view: View) {

  }

  override fun onTargetLongClick(view: View) {

  }

  private fun setPermissionState(openPhotoPicker: Boolean) {
      // With storage access the profile image picker opens (result 6004); without it, access is
      // asked for only when openPhotoPicker is set, so a denied request does not loop.
      if (PermissionManager.getInstance().hasStoragePermission(applicationContext)) {
          ActivityNavigator.openProfileImagePicker(this, 6004)
      } else if (openPhotoPicker) {
          PermissionManager.getInstance().requestStoragePermission(this, "Permission Required", 5001)
      }
  }

  /**
   * Returns false with a toast when the username is empty; otherwise it updates the loaded contact
   * in place or fills a new one, stores it, deletes a replaced image and sets RESULT_OK with the
   * entity under "CONTACT".
   */
  private fun saveContact() : Boolean {
      if (TextUtils.isEmpty((this.getViewCached(R.id.etUserName) as TextInputEditTextNoAutofill).getText())) {
          Logger.showToast(applicationContext, getString(2131952345))
          return false
      } else {
          // Get oldImageUrl
          var oldImageUrl: String? = null
          val contactEntity = if (contact != null) {
              // Read before profileImageUrl is overwritten below, because the same object is
              // modified in place.
              oldImageUrl = contact?.profileImageUrl
              contact
          } else {
              ContactEntity()
          }

          contactEntity?.updatedAt = System.currentTimeMillis()
          contactEntity?.username = (this.getViewCached(R.id.etUserName) as TextInputEditTextNoAutofill).getText().toString()

          if ((this.getViewCached(R.id.cbOnline) as CheckBox).isChecked) {
            contactEntity?.onlineStatus = ContactEntity.OnlineStatus.ACTIVE_NOW
          } else {
            contactEntity?.onlineStatus = ContactEntity.OnlineStatus.NONE
          }

          val text = (this.getViewCached(R.id.etName) as TextInputEditTextNoAutofill).getText()
          // The name is stored as typed, so a ticked Online box saves the online text as the name.
          if ((text != null) && (contactEntity != null)) contactEntity.name = text.toString()
          contactEntity?.isVerified = (this.getViewCached(R.id.cbVerified) as CheckBox).isChecked
          contactEntity?.profileImageUrl = imageUrl
          if (contactEntity != null) {
              if (contact == null) DataRepository.insertContact(applicationContext, contactEntity) else DataRepository.updateContact(applicationContext, contactEntity)
          }

          // Delete old image
          if (oldImageUrl != null && oldImageUrl != imageUrl) ImageCache.deleteProfileImage(applicationContext, oldImageUrl, ImageCache.Companion.ImageType.PROFILE)
          // The caller gets the saved entity back, including the fields of a newly created
          // contact.
          val data = Intent()
          data.putExtra("CONTACT", contactEntity as Parcelable?)
          setResult(Activity.RESULT_OK, data)
      }
      return true
  }

  /**
   * Returns the memoized view for id, or looks it up and stores it; a missing view returns null
   * and is not cached, so later calls retry the lookup.
   */
  private fun getViewCached(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            } else {
                return null
            }
        }
        return view
    }

}
