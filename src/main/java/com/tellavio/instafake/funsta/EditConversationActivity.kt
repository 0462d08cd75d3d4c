/*
 * Edits one chat message (its text, direction, time, media, seen state, likes and, in groups, its
 * sender) and writes it back to storage. The intent carries either a parcelled message or, for
 * auto conversations, an id that is loaded through LiveData. bindConversation copies the message
 * into the widgets, and saveConversation reads the widgets back into the same object. Newly picked
 * media is only a file name in pendingMediaPath until save commits it, and is deleted when another
 * pick replaces it or the user backs out. A regular message is saved together with its next
 * neighbour after both isContinued flags are recomputed, while an auto conversation goes to its
 * own repository.
 */
package com.tellavio.instafake.funsta

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import android.content.Intent
import com.tellavio.instafake.funsta.dialogs.GroupMemberDialog2
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog.ImageSource
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog.ImageSourceListener
import com.tellavio.instafake.funsta.dialogs.LikeDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.room.entities.AutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill
import app.repository.DataRepository
import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.common.Logger
import java.util.Calendar

@Suppress("DEPRECATION")
class EditConversationActivity : AdBannerActivity(), RadioGroup.OnCheckedChangeListener,
    GroupMemberDialog2.OnMemberSelectedListener, LikeDialog.LikeListener {

    /**
     * The message being edited. Most methods dereference it with !!, so they may only run after
     * onCreate or loadAutoConversation has set it.
     */
    private var conversation: ConversationEntity? = null
    /**
     * Neighbours of the edited message, read only in saveConversation to recompute isContinued;
     * the next one is also written back.
     */
    private var prevConversation: ConversationEntity? = null
    private var nextConversation: ConversationEntity? = null
    /**
     * Set in init, before onCreate runs, and passed to every ImageCache.loadImageInto call.
     */
    private var menuCode: Int = 0
    /**
     * Built in bindConversation from the message time, or the current time when that is null, and
     * written back to the message on save.
     */
    private var selectedTime: Calendar? = null

    /**
     * File name from the picker that has not been committed yet. This activity owns the file until
     * save moves it into mediaPath; a newer pick or a back press deletes it.
     */
    private var pendingMediaPath: String? = null
    /**
     * Sender shown for an incoming group message and copied to groupMemberId on save.
     */
    private var groupMember: GroupMemberEntity? = null

    private var isGroup: Boolean = false
    private var isAutoConversation: Boolean = false
    /**
     * Registered while the activity is being constructed, as activity result launchers must be
     * registered before the activity starts. Only RESULT_OK results reach handleImageResult.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) handleImageResult(result.data)
    }

    init {
        menuCode = ContactMenuHelper.menuCode()
    }

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setReloadOnResume(true)
        setContentView(R.layout.ac_edit_conversation)

        // -1 means no id was passed and is the value checked below.
        var conversationId: Long = -1
        val intent = intent

        if (null != intent) {
            if (intent.hasExtra("CONVERSATION")) conversation =
                intent.getParcelableExtra("CONVERSATION")

            if (intent.hasExtra("CONVERSATION_ID"))
                conversationId =
                    intent.getLongExtra("CONVERSATION_ID", -1)

            if (intent.hasExtra("PREV_CONVERSATION")) prevConversation =
                intent.getParcelableExtra("PREV_CONVERSATION")

            if (intent.hasExtra("NEXT_CONVERSATION")) nextConversation =
                intent.getParcelableExtra("NEXT_CONVERSATION")

            if (intent.hasExtra("IS_GROUP"))
                isGroup = intent.getBooleanExtra("IS_GROUP", false)

            if (intent.hasExtra("IS_AUTO_CONVERSATION"))
                isAutoConversation = intent.getBooleanExtra("IS_AUTO_CONVERSATION", false)

            // IS_GROUP is read just above, so a GROUP_MEMBER extra is ignored unless the intent
            // also marks the chat as a group.
            if (isGroup && intent.hasExtra("GROUP_MEMBER"))
                groupMember = intent.getParcelableExtra("GROUP_MEMBER")
        }

        // The screen only closes when neither a parcelled message nor an id arrived.
        if (null == conversation && conversationId == (-1).toLong())  {
            Logger.echo(applicationContext, "Cannot edit empty conversationEntity...")
            finish()
        }

        // Must follow the extras, because setupClickListeners hides controls based on
        // isAutoConversation.
        setupClickListeners()

        if (null != conversation)
            bindConversation()
        else if (isAutoConversation)
            loadAutoConversation(conversationId)
    }

    // ── Setup ─────────────────────────────────────────────────────────────────

    private fun setupClickListeners() {
        findViewById<ImageButton>(R.id.ibDelete).setOnClickListener(this)
        findViewById<TextView>(R.id.ibSave).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlEditLike).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSelectedGroupMemberName).setOnClickListener(this)

        // The hidden radio buttons still keep the checked state that bindConversation gives them,
        // so selectedDirection still returns the stored direction when an auto conversation is
        // saved.
        if (isAutoConversation) {
            findViewById<RadioButton>(R.id.rbIncoming).visibility = View.GONE
            findViewById<RadioButton>(R.id.rbOutgoing).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlTimeContainer).visibility = View.GONE
        }
    }

    /**
     * Binds from the first non-null value and then removes the observer, so later database updates
     * cannot overwrite edits in progress. A null value closes the screen.
     */
    private fun loadAutoConversation(conversationId: Long) {
        val liveData = DataRepository.AutoConversationRepository.getAutoConversation(conversationId, applicationContext)
        liveData.observe(this, object : Observer<AutoConversationEntity?> {
            override fun onChanged(autoConversation: AutoConversationEntity?) {
                if (null == autoConversation) {
                    finish()
                } else {
                    conversation = autoConversation
                    liveData.removeObserver(this)
                    runOnUiThread { bindConversation() }
                }
            }
        })
    }

    // ── Binding ───────────────────────────────────────────────────────────────

    private fun bindConversation() {
        // A message with no time starts at the current time.
        selectedTime = Calendar.getInstance()
        if (null != conversation!!.time)
            selectedTime!!.time = conversation!!.time!!
        findViewById<TextView>(R.id.tvEditTime).text = AppUtils.formatTime(selectedTime!!.time)

        if (!TextUtils.isEmpty(conversation!!.text))
            findViewById<TextInputEditTextNoAutofill>(R.id.etMessage).setText(conversation!!.text)

        // FAVOURITE shows a fixed, tinted heart and hides the like row. IMAGE and VIDEO preselect
        // their radio and make the preview tappable, so the media picker can only be opened for
        // those two types. Every other type hides the image container.
        when {
            conversation!!.type === ConversationEntity.MessageType.FAVOURITE -> {
                findViewById<RelativeLayout>(R.id.rlMessageContainer).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlImageContainer).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlEditLike).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.ivImage)
                    .setImageResource(R.drawable.ic_favorite_filled)
                findViewById<AppCompatImageView>(R.id.ivImage)
                    .setColorFilter(ContextCompat.getColor(applicationContext, R.color.colorMenuIcons), PorterDuff.Mode.SRC_IN)
            }
            conversation!!.type === ConversationEntity.MessageType.VIDEO -> {
                findViewById<AppCompatImageView>(R.id.ivImage).setOnClickListener(this)
                findViewById<RadioButton>(R.id.rbVideo).isChecked = true
                findViewById<RelativeLayout>(R.id.rlMessageContainer).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlMediaContainer).visibility = View.VISIBLE
            }
            conversation!!.type === ConversationEntity.MessageType.IMAGE -> {
                findViewById<AppCompatImageView>(R.id.ivImage).setOnClickListener(this)
                findViewById<RadioButton>(R.id.rbImage).isChecked = true
                findViewById<RelativeLayout>(R.id.rlMessageContainer).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlMediaContainer).visibility = View.VISIBLE
            }
            else -> {
                findViewById<RelativeLayout>(R.id.rlImageContainer).visibility = View.GONE
            }
        }

        // A direction that is neither of these leaves both radios unchecked, so selectedDirection
        // turns it into OUTGOING on save.
        if (conversation!!.direction == ConversationEntity.MessageDirection.INCOMING)
            findViewById<RadioButton>(R.id.rbIncoming).isChecked = true
        else if (conversation!!.direction == ConversationEntity.MessageDirection.OUTGOING)
            findViewById<RadioButton>(R.id.rbOutgoing).isChecked = true

        if (isGroup) updateGroupMemberLabel()

        (findViewById<CheckBox>(R.id.cbSeenUnseen)).isChecked = conversation!!.state === ConversationEntity.ConversationState.SEEN
        // The listeners are attached only after the radios are preset, so presetting rbIncoming
        // cannot fire onCheckedChanged and open the member dialog during binding.
        findViewById<RadioGroup>(R.id.rgFrom).setOnCheckedChangeListener(this)

        findViewById<RadioGroup>(R.id.rgMediaType).setOnCheckedChangeListener(this)
        applyMediaForType()
        // Reuses the like callback with dialog id 0 to show the current like count.
        onLikesChanged(0, conversation, 0)
    }

    // ── Media ─────────────────────────────────────────────────────────────────

    private fun applyMediaForType() {
        // Only image and video messages have a stored file to preview.
        if (conversation!!.type === ConversationEntity.MessageType.IMAGE ||
            conversation!!.type === ConversationEntity.MessageType.VIDEO
        ) {

            loadMediaPreview(conversation!!.mediaPath)
        }
    }

    /**
     * The media folder is the contact id as text, e.g. "42", the folder the chat saves and shows
     * message media in. With no conversation it is "null".
     */
    private fun loadMediaPreview(path: String?) {
        ImageCache.loadImageInto(
            applicationContext,
            path,
            conversation?.contactId.toString(),
            ImageType.MEDIA,
            menuCode,
            findViewById<AppCompatImageView>(R.id.ivImage),
            true,
            false
        )
    }

    private fun setMediaPath(path: String?) {
        // A null path leaves both the preview and the current pending file unchanged.
        if (null != path) {
            loadMediaPreview(path)

            // Discard the previously picked, not yet saved media file
            if (null != pendingMediaPath) {
                ImageCache.deleteMediaFile(
                    applicationContext,
                    pendingMediaPath!!,
                    conversation?.contactId.toString(),
                    ImageType.MEDIA)
            }
            pendingMediaPath = path
        }
    }

    // ── Save / delete ─────────────────────────────────────────────────────────

    private fun saveConversation() {
        if (null != conversation) {
            // Saving a text message with an empty field does not save it; it goes to
            // deleteConversation instead.
            if (conversation!!.type === ConversationEntity.MessageType.TEXT &&
                TextUtils.isEmpty(findViewById<TextInputEditTextNoAutofill>(R.id.etMessage).text.toString())
            ) {
                deleteConversation()
                return
            }

            // Apply edited fields
            conversation!!.text = findViewById<TextInputEditTextNoAutofill>(R.id.etMessage).text.toString()
            conversation!!.direction = selectedDirection()
            conversation!!.time = selectedTime?.time
            // A favourite keeps its type, since selectedType can never return FAVOURITE.
            if (conversation!!.type !== ConversationEntity.MessageType.FAVOURITE)
                conversation!!.type = selectedType()

            // Commit pending media
            if ((conversation!!.type === ConversationEntity.MessageType.VIDEO ||
                    conversation!!.type === ConversationEntity.MessageType.IMAGE) && pendingMediaPath != null
            ) {
                if (null != conversation!!.mediaPath) {
                    ImageCache.deleteMediaFile(
                        applicationContext,
                        conversation!!.mediaPath!!,
                        conversation!!.contactId.toString(),
                        ImageType.MEDIA
                    )
                }
                conversation!!.mediaPath = pendingMediaPath
            }

            // Incoming messages take the chosen member, and outgoing ones get -1. An incoming
            // message with no chosen member keeps its current groupMemberId.
            if (isGroup) {
                if (conversation!!.direction === ConversationEntity.MessageDirection.INCOMING && null != groupMember) {
                    conversation!!.groupMemberId = groupMember!!.id
                } else if (conversation!!.direction === ConversationEntity.MessageDirection.OUTGOING) {
                    conversation!!.groupMemberId = -1
                }
            }

            // An unchecked box always gives SENT, whatever the state was before editing.
            conversation!!.state =
                if (findViewById<CheckBox>(R.id.cbSeenUnseen).isChecked) ConversationEntity.ConversationState.SEEN else ConversationEntity.ConversationState.SENT

            if (!isAutoConversation) {
                val list = ArrayList<ConversationEntity>()

                // Update same-direction flags of the neighbouring messages
                if (null != prevConversation)
                    // Example: previous INCOMING and edited INCOMING gives isContinued true; with
                    // next OUTGOING, next.isContinued becomes false.
                    conversation!!.isContinued = conversation!!.direction === prevConversation!!.direction
                if (null != nextConversation) {
                    nextConversation!!.isContinued = conversation!!.direction === nextConversation!!.direction
                    list.add(nextConversation!!)
                }

                // The list holds the next neighbour first, then the edited message; the previous
                // neighbour is never written back.
                list.add(conversation!!)
                setResult(RESULT_OK)
                DataRepository.dispatchConversations(applicationContext, list)
            } else if (conversation is AutoConversationEntity) {
                val list = ArrayList<AutoConversationEntity>()
                list.add(conversation as AutoConversationEntity)
                setResult(RESULT_OK)
                DataRepository.AutoConversationRepository.insertAutoConversations(applicationContext, list)
            }
        }
        // Always reached, so RESULT_OK is set only on the paths that hand data to the repository.
        finish()
    }

    private fun deleteConversation() {
        if (null != conversation) {
            val list = ArrayList<ConversationEntity>()
            // Only this message is passed; the neighbours' isContinued flags are not recomputed
            // here.
            list.add(conversation!!)
            DataRepository.enqueueConversations(applicationContext, list)
        }
        finish()
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    private fun selectedDirection(): ConversationEntity.Direction {
        // Anything other than incoming counts as outgoing, including the case where no radio is
        // checked.
        return if (findViewById<RadioButton>(R.id.rbIncoming).isChecked)
            ConversationEntity.MessageDirection.INCOMING
        else
            ConversationEntity.MessageDirection.OUTGOING
    }

    /**
     * Defaults to TEXT when neither media radio is checked.
     */
    private fun selectedType(): ConversationEntity.MessageType {
        var type = ConversationEntity.MessageType.TEXT
        if (findViewById<RadioButton>(R.id.rbImage).isChecked)
            type = ConversationEntity.MessageType.IMAGE
        else if (findViewById<RadioButton>(R.id.rbVideo).isChecked)
            type = ConversationEntity.MessageType.VIDEO
        return type
    }

    /**
     * With no member chosen, the label is left exactly as it was.
     */
    private fun updateGroupMemberLabel() {
        if (null != groupMember) {
            if (findViewById<RadioButton>(R.id.rbIncoming).isChecked) {
                (findViewById<TextView>(R.id.tvSelectedGroupMemberName)).text = groupMember!!.displayName
                (findViewById<TextView>(R.id.tvSelectedGroupMemberName)).visibility = View.VISIBLE
            } else {
                (findViewById<TextView>(R.id.tvSelectedGroupMemberName)).text = ""
                (findViewById<TextView>(R.id.tvSelectedGroupMemberName)).visibility = View.GONE
            }
        }
    }

    /**
     * SUB_DIR holds the same contact id string used for the preview and for deleting files.
     */
    private fun buildSubDirBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("SUB_DIR", conversation?.contactId.toString())
        return bundle
    }

    /**
     * Compared in onActivityResult.
     */
    private val REQUEST_CODE_CONTACT_SYNC = 5013

    private fun showGroupMemberDialog() {
        if (null != conversation) {
            // The dialog cannot be cancelled; its choice comes back through onMemberSelected.
            val dialog = GroupMemberDialog2.FACTORY.create(1, conversation!!, false, this)
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
        }
    }

    private fun showDeleteConfirmation() {
        // Only the positive button acts; the negative button just closes the dialog.
        ThemedDialogBuilder(this)
            .setCancelable(true)
            .setTitle(R.string.title_delete)
            .setMessage(R.string.text_delete_conversation)
            .setPositiveButton(R.string.action_delete) { dialog, which -> deleteConversation() }
            .setNegativeButton(R.string.action_no) { _, _ -> }
            .show()
    }

    // ── Activity results ──────────────────────────────────────────────────────

    private fun handleImageResult(intent: Intent?) {
        // A missing IMAGE_NAME extra gives null, which setMediaPath ignores.
        setMediaPath(intent?.getStringExtra("IMAGE_NAME"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Contacts returned under this request code are added to the group keyed by the message's
        // conversation id. Any exception is logged and not rethrown.
        if (requestCode == REQUEST_CODE_CONTACT_SYNC && resultCode == RESULT_OK && null != data) {
            try {
                val contacts = data.getParcelableArrayListExtra<ContactEntity>("CONTACTS")
                if (null != contacts) {
                    AppUtils.addContactsToGroup(applicationContext, conversation?.id, contacts)
                }
            } catch (e: Exception) {
                Logger.logError("Cannot add synced contacts to group: " + e.message)
            }
        }
    }

    override fun onBackPressed() {
        // Deletes a picked but unsaved file so that leaving with back does not leave it on disk.
        if (null != pendingMediaPath) {
            ImageCache.deleteMediaFile(
                applicationContext,
                pendingMediaPath!!,
                conversation?.contactId.toString(),
                ImageType.MEDIA
            )
        }
        super.onBackPressed()
    }

    // ── Listeners ─────────────────────────────────────────────────────────────

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        // Only the sender group reacts. Switching to incoming in a group opens the member picker,
        // while changes to the media type group are only read back on save.
        if (radioGroup === findViewById<RadioGroup>(R.id.rgFrom)) {
            if (isGroup && findViewById<RadioButton>(R.id.rbIncoming).isChecked)
                showGroupMemberDialog()

        }
    }

    override fun onClick(view: View?) {
        // Runs before every click action, so the keyboard is closed before any dialog opens.
        AppUtils.hideKeyboard(this, view)
        when (view?.id) {
            R.id.tvSelectedGroupMemberName -> {
                if (isGroup && findViewById<RadioButton>(R.id.rbIncoming).isChecked)
                    showGroupMemberDialog()
            }
            R.id.ibDelete -> showDeleteConfirmation()
            R.id.ibSave   -> saveConversation()

            R.id.rlEditLike -> {
                if (null != conversation) {
                    // This activity is the listener, so a change made in the dialog comes back
                    // through onLikesChanged and updates the count.
                    val dialog = LikeDialog.FACTORY.newInstance(1, conversation!!, 0, isGroup, this)
                    dialog.show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
                }
            }

            R.id.ivImage    -> {
                // Camera and gallery differ only in the last flag. Both pass the SUB_DIR bundle,
                // and the chosen file returns through resultLauncher, then handleImageResult, then
                // setMediaPath.
                val dialog = ImageSourceDialog.newInstance(1, object : ImageSourceListener {
                    override fun onOptionSelected(dialogId: Int, option: ImageSource) {
                        when (option) {
                            ImageSource.OPTION_CAMERA ->
                                ActivityNavigator.openCameraOrMediaPicker(this@EditConversationActivity, buildSubDirBundle(), resultLauncher, true)

                            ImageSource.OPTION_GALLERY ->
                                ActivityNavigator.openCameraOrMediaPicker(this@EditConversationActivity, buildSubDirBundle(), resultLauncher, false)
                            else -> {}
                        }
                    }
                })

                dialog.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
            }
        }
    }

    /**
     * The item's path becomes the pending media before the base class handles the item.
     */
    override fun clearSelectedMedia(item: MediaItem?) {
        setMediaFromItem(item)
        super.clearSelectedMedia(item)
    }

    private fun setMediaFromItem(item: MediaItem?) {
        if (null != item) {
            setMediaPath(item.path)
        }
    }

    /**
     * Counts my like plus either the contact's like (one-to-one) or groupLikeCount (group).
     * Example: a one-to-one message liked by both gives 2; a group message liked by me with
     * groupLikeCount 3 gives 4. A null entity returns and leaves the text unchanged.
     */
    override fun onLikesChanged(dialogId: Int, entity: ConversationEntity?, position: Int) {
        val likesCount = if (null != entity)
            (if (entity.isLikedByMe) 1 else 0) + (if (!isGroup) {
                if (entity.isLikedByContact) 1 else 0 } else { entity.groupLikeCount })
        else return

        val likeCount = findViewById<TextView>(R.id.tvLikeCount)
        likeCount.text = String.format(getString(R.string.x_likes), likesCount)
    }

    override fun onMemberSelected(dialogId: Int, member: GroupMemberEntity?, entity: ConversationEntity?) {
        // A null member clears the choice, but the label keeps its old text because
        // updateGroupMemberLabel skips null, and save then keeps the existing groupMemberId.
        groupMember = member
        updateGroupMemberLabel()
    }

}
