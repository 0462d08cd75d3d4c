/*
 * Screen for writing a new comment on a post, or editing or deleting an existing one. The intent
 * must carry a post id, and may carry an existing comment that switches the screen into edit mode.
 * The post and the comment's contact load through LiveData observers, and Save stays disabled
 * until the post is confirmed. The contact picker, date picker and time picker report back through
 * listener callbacks that update contactId and the shared calendar. Saving builds or reuses the
 * comment entity, inserts or updates it through the repository, and closes the screen.
 */
package com.tellavio.instafake.funsta

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker

import androidx.lifecycle.Observer

import ads.GeneralPreferences
import ads.TapTargetHelper
import ads.UserProfileStore

import app.common.AppUtils
import app.common.Logger
import app.repository.DataRepository

import com.tellavio.instafake.funsta.dialogs.ContactPickerDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDatePickerDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.dialogs.ThemedTimePickerDialog
import com.tellavio.instafake.funsta.models.Post
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.PostCommentsEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType

import kotlinx.android.synthetic.main.activity_add_comments.*

import java.util.Calendar

class AddCommentsActivity : AdBannerActivity(), TapTargetHelper.OnTargetListener, ContactPickerDialog.ContactSelectionListener, TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {
    //region Fields
    private var postId: Long = -1
    /**
     * -1 means no contact was picked; the comment is then saved with a null contactId and shown
     * under the user's own profile.
     */
    private var contactId: Long = -1
    /**
     * Holds both the date and time of the comment; it starts at the current moment and is
     * overwritten by an existing comment's date.
     */
    private var calendar: Calendar = Calendar.getInstance()
    /**
     * Non-null only in edit mode; saveComment and the delete dialog use it to choose between
     * update, insert and delete.
     */
    private var comment: PostCommentsEntity? = null
    private var showHint = false
    //endregion

    //region Entities
    private var post: Post? = null
    //endregion

    //region Overrides
    override fun onClick(v: View?) {
        // The keyboard is hidden on every click, whatever view was clicked.
        AppUtils.hideKeyboard(this, etComment)
        when (v?.id) {
            R.id.rlSelectContact -> showContactPicker()
            R.id.etTime -> showTimePicker()
            R.id.etDate -> showDatePicker()
            R.id.tvSave -> saveComment()
            // ivDelete only gets this listener in fillExistingComment, so this branch is reachable
            // only when editing.
            R.id.ivDelete -> showDeleteDialog()
        }
    }

    override fun onTargetClick(view: View?) {
        if (view === civContactImage) {
            showContactPicker()
        }
    }

    //endregion

    //region Tap Target implementation
    override fun onTargetLongClick(view: View?) {

    }

    override fun onTargetCancel(view: View?) {

    }

    override fun onOuterCircleClick(view: View?) {

    }

    //endregion.

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_comments)
        // The hint is shown only until the preference flag keyed by this class's simple name has
        // been set.
        showHint = !GeneralPreferences.getInstance().isClassFlagSet(applicationContext, AddCommentsActivity::class.java.simpleName)
        if (intent.hasExtra("POST_ID")) {
            postId = intent.getLongExtra("POST_ID", -1)
        }
        // Without a post id nothing can be saved, so the screen closes and the return skips the
        // rest of setup.
        if (postId == -1.toLong()) {
            finish()
            return
        }
        if (intent.hasExtra("COMMENT")) {
            comment = intent.getParcelableExtra("COMMENT")
        }
        setClickListeners()
        initViews()
        loadPost()
        // The contact query is asynchronous, so its name and picture may appear after the comment
        // fields are filled.
        if (comment != null) {
            loadContact()
            fillExistingComment()
        } else {
            showContactInfo(null)
        }
        // This runs after fillExistingComment so the fields show the existing comment's date
        // rather than the current time.
        updateDateTimeFields()
        if (showHint) {
            showContactHint(100)
        }
    }

    override fun onContactSelected(contactEntity: ContactEntity) {
        contactId = contactEntity.id
        showContactInfo(contactEntity)
    }

    /**
     * monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; the hour and
     * minute stay as they were.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateTimeFields()
    }

    /**
     * Only the hour and minute change; seconds keep whatever value the calendar already held.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
        calendar.set(Calendar.MINUTE, minute)
        updateDateTimeFields()
    }

    //region Entity specific methods
    private fun initViews() {
    }

    private fun loadPost() {
        // Save stays disabled until the observer confirms the post exists; a null post closes the
        // screen instead.
        tvSave.isEnabled = false
        DataRepository.PostRepository.getPostById(applicationContext, postId)
                .observe(this, Observer { post ->
                    this.post = post
                    if (post == null) {
                        finish()
                        return@Observer
                    }
                    tvSave.isEnabled = true
                })
    }

    private fun loadContact() {
        if (comment?.contactId == null) {
            showContactInfo(null)
            return
        }
        // The observer can fire more than once; a null result returns without changing contactId
        // or the displayed contact.
        DataRepository.getContactById(applicationContext, comment?.contactId!!)
                .observe(this, Observer { contact ->
                    if (contact == null) {
                        return@Observer
                    }
                    contactId = contact.id
                    showContactInfo(contact)
                })
    }
    //endregion

    private fun fillExistingComment() {
        if (comment != null) {
            ivDelete.visibility = View.VISIBLE
            ivDelete.setOnClickListener(this)
            tvTitle.text = getString(R.string.edit_comment)
            // append places the cursor after the existing text.
            etComment.append(comment!!.text)
            cbYouLiked.isChecked = comment!!.isLiked
            etLikesCount.setText(comment!!.likes.toString())
            // A comment with no date keeps the calendar at the current time.
            comment!!.date?.let { calendar.time = it }
        }
    }

    private fun showTargetPrompt(view: View, hint: String, delay: Long) {
        try {
            // The prompt is posted to run after the delay, so the view has time to be laid out
            // before the target is drawn.
            view.postDelayed({ showTapTarget(this@AddCommentsActivity, view, hint) }, delay)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun markHintShown() {
        showHint = false
        GeneralPreferences.getInstance().setClassFlag(applicationContext, AddCommentsActivity::class.java.simpleName, true)
    }

    private fun showContactHint(delay: Long) {
        showTargetPrompt(civContactImage, getString(R.string.hint_comment_contact), delay)
        // The hint is marked as shown as soon as it is scheduled, not when it actually appears.
        markHintShown()
    }

    private fun showContactInfo(contact: ContactEntity?) {
        if (contact != null) {
            tvContactName.text = contact.name
            val profilePicture = contact.imageUrl
            if (!TextUtils.isEmpty(profilePicture)) {
                ImageCache.loadImage(applicationContext, profilePicture, null, ImageType.PROFILE, R.drawable.dummy_profile_image, civContactImage, true)
                // The border is removed only when an image URL is loaded; the placeholder keeps
                // the layout's border.
                civContactImage.borderWidth = 0
            } else {
                civContactImage.setImageResource(R.drawable.dummy_profile_image)
            }
            return
        }
        // With no contact, the comment is shown under the user's own name and avatar.
        tvContactName.text = UserProfileStore.getInstance().userName
        val profilePicture = UserProfileStore.getInstance().getUserAvatar()
        if (!TextUtils.isEmpty(profilePicture)) {
            ImageCache.loadImage(applicationContext, profilePicture, null, ImageType.PROFILE, R.drawable.dummy_profile_image, civContactImage, true)
            civContactImage.borderWidth = 0
        } else {
            civContactImage.setImageResource(R.drawable.dummy_profile_image)
        }
    }

    private fun updateDateTimeFields() {
        etDate.setText(AppUtils.formatShortDate(calendar.time))
        etTime.setText(AppUtils.formatTime(calendar.time))
    }

    private fun saveComment(): Boolean {
        // Because showContactInfo(null) fills in the user's name, this check fails only when no
        // contact is chosen and that name is empty.
        if (contactId == (-1).toLong() && TextUtils.isEmpty(tvContactName.text)) {
            Logger.showToast(applicationContext, getString(R.string.err_comment_contact_not_selected))
            return false
        }
        if (TextUtils.isEmpty(etComment.text)) {
            Logger.showToast(applicationContext, getString(R.string.err_comment_text_empty))
            return false
        }
        // Reusing the existing entity keeps its identity, so the update targets the same stored
        // comment.
        val newComment = comment ?: PostCommentsEntity()
        newComment.postId = postId
        // The -1 marker is turned into null so that no contact id is stored.
        newComment.contactId = if (contactId == (-1).toLong()) null else contactId
        newComment.text = etComment.text.toString()
        newComment.date = calendar.time
        newComment.isLiked = cbYouLiked.isChecked
        var likesCount: Long = 0
        // An empty likes field saves 0, as does text that does not fit a Long.
        if (!TextUtils.isEmpty(etLikesCount.text)) {
            likesCount = etLikesCount.text.toString().toLongOrNull() ?: 0L
        }
        newComment.likes = likesCount
        val repository = DataRepository.PostCommentRepository
        if (comment != null) {
            repository.updatePostComment(applicationContext, newComment)
            // Only the insert path shows the posted toast; an edit closes the screen without one.
            finish()
        } else {
            repository.insertPostComment(applicationContext, newComment)
            Logger.showToast(applicationContext, getString(R.string.comment_posted))
            finish()
        }
        // onClick ignores this result; false marks a failed validation, after which the screen
        // stays open.
        return true
    }

    private fun showDeleteDialog() {
        val builder = ThemedDialogBuilder(this)
        builder.setMessage(R.string.delete_comment)
        builder.setPositiveButton(R.string.ok) { dialog, which ->
            val repository = DataRepository.PostCommentRepository
            // comment is set here, since the delete button is wired only in edit mode.
            repository.deletePostComment(applicationContext, comment)
            finish()
        }
        builder.setNegativeButton(R.string.cancel, null)
        builder.show()
    }

    //region Show Pickers
    private fun showContactPicker() {
        // The chosen contact comes back through onContactSelected, because this activity is passed
        // as the listener.
        val dialog = ContactPickerDialog.newInstance(1, true, false, this)
        dialog.show(supportFragmentManager, ContactPickerDialog::class.java.simpleName)
    }

    private fun showDatePicker() {
        // The picker opens on the calendar's current date and reports the choice through
        // onDateSet.
        ThemedDatePickerDialog(this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun showTimePicker() {
        // The picker opens on the calendar's current hour and minute and reports the choice
        // through onTimeSet.
        ThemedTimePickerDialog(this, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show()
    }

    //endregion

    //region Utilities
    private fun setClickListeners() {
        // ivDelete is registered separately in fillExistingComment, because it is only used in
        // edit mode.
        rlSelectContact.setOnClickListener(this)
        etTime.setOnClickListener(this)
        etDate.setOnClickListener(this)
        tvSave.setOnClickListener(this)
    }
    //endregion

    companion object {

        /**
         * Shows the tap target prompt on the given view.
         */
        private fun showTapTarget(activity: AddCommentsActivity, targetView: View, text: String) {
            try {
                // The activity is passed as the listener too, so tapping the target reaches
                // onTargetClick, which opens the contact picker.
                TapTargetHelper.getInstance().showPrompt(activity, targetView, text, "", true, false, true, 35, activity)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
