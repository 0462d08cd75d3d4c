/*
 * Runs one chat screen for a contact or group, where the user writes rows on either side of the
 * conversation and stored auto-replies can answer. The CONTACT_ID extra selects the contact, and
 * its first emission from DataRepository sets up the header. For a group the adapter waits until
 * the members have loaded. Each new row is built by createBlankEntity and flagged by
 * applyGroupSenderFlags, then persisted through handleSentEntity and processOutgoingEntity; the
 * list redraws when the repository emits again. With senderMode on, a send can start a Handler
 * chain that shows a typing row and then posts the next auto reply, while advanced replies
 * triggered by time, word or media type are queued on mainHandler. The dialogs and tutorial
 * targets opened with this activity as listener report back through the overrides and feed the
 * same send paths.
 */
package com.tellavio.instafake.funsta

import app.adapters.ConversationAdapter3
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu
import androidx.collection.LongSparseArray
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import audio.AudioRecorder
import com.tellavio.instafake.funsta.dialogs.LikeDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.dialogs.DatePickerDialog2
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import com.tellavio.instafake.funsta.dialogs.GroupMemberDialog2
import com.tellavio.instafake.funsta.dialogs.TextInputDialog
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity
import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.SplitBorderLayout
import app.repository.DataRepository
import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.common.AppInstallHelper
import java.util.Calendar
import java.util.Date
import java.util.Observable
import java.util.Observer
import managers.AppConstants
import ads.AppSettingsStore
import ads.PermissionManager
import ads.GeneralPreferences
import ads.TapTargetHelper
import observers.ChangeNotifier

/**
 * The dialogs and tap-target helper opened with this activity as listener report back through the
 * overrides below. As a java.util.Observer it redraws the list whenever a ChangeNotifier notifies
 * it.
 */
class ConversationActivity : BaseActivity(), View.OnLongClickListener, GroupMemberDialog2.OnMemberSelectedListener,
    DatePickerDialog2.DateSelectedListener, Observer, TapTargetHelper.OnTargetListener, TextInputDialog.TextEditListener,
    LikeDialog.LikeListener, MessageDialog2.ButtonListener {
    /**
     * Null until loadContact receives its first emission. Members read it with ?. and fall back to
     * an id of 0 or -1 when it is missing.
     */
    private var contact: ContactEntity? = null

    /**
     * Mirrors the auto-conversation setting in AppSettingsStore. When true, new rows go out as
     * OUTGOING without asking for a direction, outgoing rows look up triggered advanced replies,
     * and scheduleTextDelay and scheduleTypingDelay are allowed to run.
     */
    private var senderMode: Boolean = false
    /**
     * Can be filled in advance from the CONVERSATION extra. It is passed to ConversationAdapter3
     * whenever setupMessageAdapter runs. Once it exists it is edited in place: cleared and
     * refilled on each repository emission, and changed locally for typing rows, the first divider
     * and deletions.
     */
    private var conversations: MutableList<ConversationEntity>? = null

    private var adapter: ConversationAdapter3? = null
    /**
     * Keyed by group member id. Only loadGroupMembers creates it, so it stays null for one-to-one
     * chats, and the ?. lookups then yield nothing.
     */
    private var groupMembers: LongSparseArray<GroupMemberEntity>? = null

    /**
     * True until the tutorial flag for this class is stored. It is cleared the first time text is
     * typed in non-sender mode, so the send-button tutorial shows once.
     */
    private var showTutorial: Boolean = false
    /**
     * Rebuilt by observeAutoConversations on each emission and read at currentTypingIndex. Every
     * read and rebuild locks on the list itself.
     */
    private val autoConversations: MutableList<ConversationEntity> = mutableListOf()
    /**
     * Advanced replies waiting for their trigger time. scheduleAdvancedEntity and
     * flushTriggeredEntity always take the last element, so the list is consumed from its end.
     */
    private val advancedAutoConversations: MutableList<AdvancedAutoConversationEntity> = mutableListOf()
    /**
     * Advanced replies whose trigger has fired and which now wait out their typing duration.
     * sendNextQueuedMessage removes them from the front, while peekLastAdvancedEntity reads the
     * back.
     */
    private val pendingAdvancedEntities: MutableList<AdvancedAutoConversationEntity> = mutableListOf()
    /**
     * Set after an edit returns with request 6011 and after likes change. The next conversation
     * emission clears it and calls saveConversations, so continuation flags are recomputed over
     * the fresh list.
     */
    private var needsRefresh: Boolean = false
    /**
     * Receives, through recordReplyDelay, the conversation size at the moment each outgoing row is
     * handed to handleSentEntity.
     */
    private val replyDelays: MutableList<Int> = mutableListOf()
    /**
     * Set by handleSentEntity. The next refreshAdapterAndScroll then notifies only the last two
     * positions instead of the whole data set, and resets it.
     */
    private var justSent: Boolean = false
    private var messageInput: EditText? = null
    /**
     * Set just before sendAdvancedEntity deletes a consumed advanced reply. The next advanced
     * emission is then ignored once, so the pending queue and the schedule are not cleared by the
     * list shrinking.
     */
    private var skipNextUpdate: Boolean = false
    /**
     * Filled by observeVideoCall or by the result of request 6016. A non-null value lets the video
     * branch of onClick start the call directly.
     */
    private var videoCallEntity: VideoCallLibraryEntity? = null
    /**
     * Position of the next auto reply in autoConversations. getCurrentConversationEntity wraps it
     * to 0 when it falls outside the list.
     */
    private var currentTypingIndex: Int = 0
    /**
     * Created lazily on the main looper by scheduleTypingDelay. onPause clears all of its
     * callbacks.
     */
    private var typingHandler: Handler? = null
    /**
     * Created lazily by scheduleTextDelay. onPause clears it through cancelMessageCallbacks.
     */
    private var replyHandler: Handler? = null
    /**
     * Set to true before each send so the next list emission scrolls to the end. The emission
     * handler resets it to false, and contact updates force it false before their own refresh.
     */
    private var scrollToBottom: Boolean = true
    /**
     * True until the auto-conversation tutorial flag is stored. While true, each processed row
     * shows the tap target on the info icon, which then calls markTutorialSeen.
     */
    private var showAutoTutorial: Boolean = false

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, as the activity result API requires before the activity starts.
     * openVideoLibrary launches it, and only an OK result reaches handlePickedMedia.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                handlePickedMedia(result.data)
            }
        }

    /**
     * Second step of the auto-reply chain. Posted on typingHandler by scheduleTypingDelay once the
     * typing row is showing.
     */
    private val typingRunnable: Runnable = Runnable {
        sendNextAutoMessage()
    }

    /**
     * First step of the auto-reply chain. Posted on replyHandler two seconds after a send by
     * scheduleTextDelay.
     */
    private val replyRunnable: Runnable = Runnable {
        showTypingIndicator()
    }

    /**
     * Carries only the advanced-reply runnables, through postDelayedCallback. onPause leaves it
     * alone and onDestroy clears it.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Fires when the scheduled advanced reply is due. It moves that reply into the pending queue.
     */
    private val advancedRunnable: Runnable = Runnable {
        flushTriggeredEntity()
    }
    /**
     * Fires after the typing duration of the pending reply and sends it.
     */
    private val advancedRepeatRunnable: Runnable = Runnable {
        sendNextQueuedMessage()
    }

    /**
     * Only the video library prompt uses videoLibraryRequestCode. Button 201 opens the library for
     * this contact. Button 203 stores the OpenVideoLibrary flag, so later video clicks skip the
     * prompt and go straight to startVideoCall.
     */
    override fun onButtonClicked(requestCode: Int, which: Int) {
        if (requestCode == videoLibraryRequestCode) {
            if (which == 201) {
                ActivityNavigator.openVideoLibrary(this, contact)
            } else if (which == 203) {
                GeneralPreferences.getInstance().setFlag("OpenVideoLibrary", true)
            }
        }
    }

    /**
     * An id of 0 marks a row that is not stored yet (timestamp dialog opened with null). It is
     * tied to this contact and persisted through processOutgoingEntity, which does not schedule
     * any auto reply. A stored row is sent back to the repository as an update.
     */
    override fun onDateSelected(entity: ConversationEntity) {
        entity?.let { ce ->
            val id = ce.id
            if (id == 0L) {
                scrollToBottom = true
                ce.contactId = contact?.id ?: 0
                processOutgoingEntity(ce)
            } else {

                // dispatchConversations takes an ArrayList, so the single edited row is wrapped in
                // a one-element list.
                val list: MutableList<ConversationEntity> = mutableListOf()
                list.add(ce)
                DataRepository.dispatchConversations(applicationContext, ArrayList(list))

            }
        }

    }

    /**
     * Only marks the list as changed. The save happens on the next conversation emission inside
     * setupMessageAdapter.
     */
    override fun onLikesChanged(requestCode: Int, entity: ConversationEntity?, position: Int) {
        needsRefresh = true
    }

    /**
     * The row is sent before the base class clears its selection, so the MediaItem fields are read
     * while still set.
     */
    override fun clearSelectedMedia(media: MediaItem?) {
        handleMediaEntry(media)
        super.clearSelectedMedia(media)
    }

    /**
     * The caption field carries the original file path and ends up in the row text through
     * sendMediaMessage. Items without a file name or media type are dropped silently.
     */
    private fun handleMediaEntry(media: MediaItem?) {
        media ?: return
        val newFileName = media.fileName
        val originalFilePath = media.caption
        val mediaType = media.mediaType
        if (newFileName != null && mediaType != null) {
            sendMediaMessage(newFileName, originalFilePath, mediaType, null)
        }
    }

    /**
     * Reads the extras that the media picker returns. A missing IMAGE_NAME sends nothing.
     */
    private fun handlePickedMedia(data: Intent?) {
        data ?: return
        val imageName = data.getStringExtra("IMAGE_NAME")
        val imageCaption = data.getStringExtra("IMAGE_CAPTION")
        // The MEDIA_TYPE extra has to be present: a null value fails this non-null cast and
        // throws.
        val mediaType = data.getSerializableExtra("MEDIA_TYPE") as MediaPickerActivity.MediaType
        if (imageName != null) {
            sendMediaMessage(imageName, imageCaption, mediaType, null)
        }
    }

    /**
     * The query takes the contact id and the number of seconds since midnight at the moment the
     * chat was opened. Every emission replaces the advanced schedule through
     * onAdvancedEntitiesChanged, for as long as this activity lives.
     */
    private fun observeTriggeredEntities() {
        DataRepository.AdvancedAutoConversationRepository.getAdvancedAutoConversations(
            contact?.id ?: 0,
            AppUtils.secondsOfDay(Calendar.getInstance()),
            applicationContext
        )?.observe(this) { entities -> onAdvancedEntitiesChanged(entities) }
    }


    /**
     * MenuBuilder and MenuPopupHelper are restricted AppCompat classes, hence the lint
     * suppression. They allow forcing icons on a popup anchored to the given view.
     */
    @SuppressLint("RestrictedApi")
    private fun showOverflowMenu(view: View) {
        val popup = MenuBuilder(this)
        val inflater = MenuInflater(this)
        inflater.inflate(2131623941, popup)
        val popupHelper = MenuPopupHelper(this, popup, view)
        // With the legacy flag, ContactMenuHelper adds the icons itself. Otherwise the helper is
        // told to show the icons the menu already declares.
        if (AppSettingsStore.getInstance().isLegacyFlag()) {
            ContactMenuHelper.showMenuIcons(this, popup)
        } else {
            popupHelper.setForceShowIcon(true)
        }

        // Recolors the title of one item with a ForegroundColorSpan over its whole length. If the
        // item is missing, the exception is only logged and the menu still opens.
        try {
            val item = popup.findItem(2131362571)
            val spanString = SpannableString(getString(2131951714))
            spanString.setSpan(ForegroundColorSpan(-0x10000), 0, spanString.length, 0)
            item.setTitle(spanString)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val autoConversationItem = popup.findItem(2131362585)
        // The checkmark mirrors the stored setting. A null setting shows as unchecked.
        autoConversationItem.isChecked = AppSettingsStore.getInstance().isAutoConversationEnabled() == true

        popup.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                when (item.itemId) {
                    2131362567 -> {
                        showTimestampDialog(null)
                    }

                    2131362569 -> {
                        showTextDividerDialog(null)
                    }

                    2131362571 -> {
                        openContactInfo()
                    }

                    2131362577 -> {
                        showDeleteChatDialog()
                    }

                    2131362580 -> {
                        contact?.let { openContactDetails(it) }
                    }

                    2131362585 -> {
                        val settings = AppSettingsStore.getInstance()
                        // Flips the stored setting. If the setting is null, it compares unequal to
                        // false, so senderMode becomes false and false is stored.
                        senderMode = settings.isAutoConversationEnabled() == false
                        settings.setAutoConversationEnabled(senderMode)
                    }

                    2131362589 -> {
                        // Marks the chat as having one unread message on the stored contact.
                        setUnreadCount(1)
                    }

                    2131362590 -> {
                        ActivityNavigator.openChatSettings(this@ConversationActivity)
                    }

                    2131362592 -> {
                        // Forced, so a missing storage permission is requested with 5005.
                        // onRequestPermissionsResult then retries without forcing.
                        shareConversationFor(true, 5005)
                    }

                    2131362594 -> {
                        // Takes a screenshot and scans it into the gallery. The empty consumer
                        // means nothing else happens with the path.
                        checkPermissionFor(true, 5004, true) {}
                    }

                    2131362595 -> {
                        ActivityNavigator.openVideoLibrary(this@ConversationActivity, contact)
                    }

                    else -> {
                        // Unhandled ids return false, so the menu framework can process the item
                        // itself.
                        return false
                    }
                }
                return true
            }

            override fun onMenuModeChange(menu: MenuBuilder) {
            }

        })
        popupHelper.show()
    }

    /**
     * Receives the result of the divider dialog opened by showTextDividerDialog, whose payload
     * comes back as extra. Empty text is ignored, so a divider can't be blanked through this path.
     */
    override fun onTextSubmitted(requestCode: Int, text: String, extra: Any?) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val entity: ConversationEntity
        // A row passed as payload is edited in place. Otherwise a new DIVIDER row of type TEXT,
        // dated now, is built.
        if (extra is ConversationEntity) {
            entity = extra
            entity.text = text
        } else {
            entity = createBlankEntity()
            entity.conversationType = ConversationEntity.ConversationType.DIVIDER
            entity.messageType = ConversationEntity.MessageType.TEXT
            entity.date = Calendar.getInstance().time
            entity.text = text
        }
        // New rows (id 0) go through handleSentEntity with scheduleReply false, so adding a
        // divider can also start an auto reply in sender mode. Stored rows are only dispatched as
        // updates.
        if (entity.id == 0L) {
            scrollToBottom = true
            handleSentEntity(entity, false)
        } else {
            val list: MutableList<ConversationEntity> = mutableListOf()
            list.add(entity)
            DataRepository.dispatchConversations(applicationContext, ArrayList(list))
        }
    }

    /**
     * Called by GroupMemberDialog2 when the user picks who wrote a group message. A null member
     * means the dialog was dismissed without a choice, and nothing is sent.
     */
    override fun onMemberSelected(requestCode: Int, member: GroupMemberEntity?, conversation: ConversationEntity?) {
        member?.let {
            // An id of -1 stands for the user's own side, so the row becomes OUTGOING and keeps
            // its member id. Any other member makes it INCOMING from that member.
            if (member.id == -1L) {
                conversation?.conversationType = ConversationEntity.ConversationType.OUTGOING
            } else {
                conversation?.conversationType = ConversationEntity.ConversationType.INCOMING
                conversation?.groupMemberId = member.id
            }
            // Flags are computed before sending, against the current last row, so the new row
            // knows whether it continues the previous sender's run.
            applyGroupSenderFlags(conversation)
            scrollToBottom = true
            handleSentEntity(conversation, false)
        }
    }

    override fun onCancelled(requestCode: Int) {
    }

    /**
     * Only ChangeNotifier instances trigger the redraw. The refresh keeps the current scroll
     * position.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (observable is ChangeNotifier) {
            refreshConversationList(false)
        }
    }

    /**
     * Each code repeats its original action without forcing, so a granted permission completes the
     * action, and a denial doesn't start another request loop.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Matches the screenshot started from the overflow menu.
            5004 -> checkPermissionFor(false, 5004, true) {}

            // Matches shareConversationFor. The screenshot is shared if storage access was
            // granted.
            5005 -> shareConversationFor(false, 5005)

            5015 -> {
                // Matches the camera and storage request in startVideoCall. The call starts only
                // if the permissions are now present.
                startVideoCall(false)
            }

            // The storage request raised here uses request code 0, which none of the branches
            // above handle.
            6012 -> {
                val permissionManager = PermissionManager.getInstance()
                if (!permissionManager.hasStoragePermission(applicationContext)) {
                    permissionManager.requestStoragePermission(this, "", 0)
                }
            }
        }
    }

    /**
     * Startup order: the tutorial flags are read first, the activity finishes when there is no
     * contact id, the input views are wired up, and the contact is observed. Everything that needs
     * the contact waits for its first emission.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558440)
        // The tutorial is shown only while no class flag is stored under this activity's simple
        // name. showTutorial and showMessageTutorial store that flag.
        showTutorial = !GeneralPreferences.getInstance()
            .isClassFlagSet(applicationContext, ConversationActivity::class.java.simpleName)
        showAutoTutorial =
            !GeneralPreferences.getInstance()
                .isClassFlagSet(applicationContext, "TUTORIAL_CHECKOUT_AUTO_CONVERSATION")
        // A null setting counts as off.
        senderMode = AppSettingsStore.getInstance().isAutoConversationEnabled() ?: false
        var contactId: Long = -1
        intent?.apply {
            // -1 means the extra is absent. A stored id of -1 would be treated the same way.
            contactId = if (hasExtra("CONTACT_ID")) getLongExtra("CONTACT_ID", -1) else -1
            if (hasExtra("CONVERSATION")) {
                conversations = getParcelableArrayListExtra("CONVERSATION")
            }
        }
        // Without a contact id there is nothing to load, so the screen closes before any view is
        // wired up.
        if (contactId == -1L) {
            finish()
            return
        }
        // Runs before loadContact, so the RecyclerView already has its stack-from-end layout
        // manager when the adapter is attached later.
        setupInputListeners()
        loadContact(contactId)
        // The watermark notice wins over the tutorial and is shown only once, because its flag is
        // cleared right away. Its dialog button then starts the tutorial if that is still due.
        if (GeneralPreferences.getInstance().isShowWatermarkDialog) {
            showTutorialTip()
            GeneralPreferences.getInstance().setShowWatermarkDialog(false)
        } else if (showTutorial) {
            showTutorial()
        }
    }

    /**
     * Only the typing and reply handlers are cleared here. Advanced callbacks on mainHandler are
     * not removed here.
     */
    override fun onPause() {
        super.onPause()
        cancelTypingCallbacks()
        cancelMessageCallbacks()
    }

    /**
     * Removes every pending advanced-reply callback before the activity goes away. onPause does
     * not do this.
     */
    override fun onDestroy() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Routes the results of the screens started from this chat. Any exception inside is swallowed,
     * so a malformed result is ignored without a crash.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // 6011 is the edit screen started by openEditConversation. An OK result only marks the
            // list for resaving on the next emission.
            if (requestCode == 6011 && resultCode == RESULT_OK) {
                needsRefresh = true
            } else if ((requestCode == 6007 || requestCode == 6021) && resultCode == RESULT_OK) {
                updateHeaderViews()
            } else if (requestCode == 6014 && resultCode == RESULT_OK) {
                showAutoConversationTip()
            } else if (requestCode == 6016) {
                // A result that carries no VIDEO_ENTITY extra unlinks the video. videoCallEntity
                // becomes null and the in-memory contact's videoCallId is set to -1.
                if (resultCode == RESULT_OK && data != null) {
                    if (data.hasExtra("VIDEO_ENTITY")) {
                        val videoCallLibraryEntity =
                            data.getParcelableExtra<VideoCallLibraryEntity>(
                                "VIDEO_ENTITY"
                            )
                        videoCallLibraryEntity?.apply {
                            this@ConversationActivity.videoCallEntity =
                                videoCallLibraryEntity
                            // Only the in-memory contact is updated here. No repository call
                            // follows in this branch.
                            contact?.videoCallId = videoCallLibraryEntity.id
                        }
                    } else {
                        this.videoCallEntity = null
                        contact?.videoCallId = -1
                    }
                }
            } else if (requestCode == 5013 && resultCode == RESULT_OK && data != null) {
                // Adds the returned contacts to the current group through AppUtils. A result
                // without the CONTACTS extra does nothing.
                val contacts: ArrayList<ContactEntity>? =
                    data.getParcelableArrayListExtra("CONTACTS")
                if (contacts != null) {
                    AppUtils.addContactsToGroup(applicationContext, contact?.id, contacts)
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Called by TapTargetHelper when the highlighted view is tapped.
     */
    override fun onTargetClick(view: View) {
        try {
            // The tutorial highlights a placeholder above the list, so the tap is forwarded to the
            // first adapter row if that row is a date row. This opens the real editor for it.
            if (view == findViewById<RelativeLayout>(R.id.rlDummyDateContainerForTutorial)) {
                val holder = findViewById<RecyclerView>(R.id.rvConversation)?.findViewHolderForAdapterPosition(0)
                if (holder is ConversationAdapter3.DateHolder) {
                    holder.itemView.performClick()
                }
            } else if (view != findViewById<View>(R.id.ibSendIncoming1) && view != findViewById<View>(
                    R.id.ibSendIncoming2
                ) && view != findViewById<View>(R.id.ibSendIncoming3)
            ) {
                // Replays the click on any other highlighted view.
                view.performClick()
            } else {
                // A tap on an incoming send button only focuses the input. The tutorial therefore
                // sends nothing, and the user can type.
                messageInput?.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTargetLongClick(view: View) {

    }

    /**
     * Dismissing the tutorial on an incoming send button also hands focus back to the input,
     * matching onTargetClick.
     */
    override fun onTargetCancel(view: View) {
        try {
            if (view == findViewById<View>(R.id.ibSendIncoming1) || view == findViewById<View>(R.id.ibSendIncoming2) || view == findViewById<View>(
                    R.id.ibSendIncoming3
                )
            ) {
                messageInput?.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Tapping outside the circle behaves like a cancel: the input gets focus back if an incoming
     * send button was highlighted.
     */
    override fun onOuterCircleClick(view: View) {
        try {
            if (view == findViewById<View>(R.id.ibSendIncoming1) || view == findViewById<View>(R.id.ibSendIncoming2) || view == findViewById<View>(
                    R.id.ibSendIncoming3
                )
            ) {
                messageInput?.requestFocus()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Long press on a message view opens a delete/edit popup. The row is read from the view tag
     * that the adapter sets under key 2131362004. Any other view returns false, so the normal
     * long-click behaviour continues.
     */
    override fun onLongClick(v: View): Boolean {
        try {
            if (v.id == 2131362354 || v.id == 2131362737) {
                // A tag that is missing or of the wrong type throws here. The catch below turns
                // that into a false return.
                val ce = v.getTag(2131362004) as ConversationEntity

                val popupMenu = PopupMenu(this, v)
                popupMenu.inflate(2131623940)

                popupMenu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        2131362578 -> {
                            confirmDeleteMessage(ce)
                        }

                        2131362581 -> {
                            openEditConversation(ce)
                        }
                    }

                    // Returning false lets the popup handle dismissal as usual after either
                    // action.
                    false
                }

                popupMenu.show()
                return true
            }
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * Every view registered with this listener lands here. The keyboard is hidden first, except
     * for the send, favourite, sticker, more, back and user-name views, so the keyboard stays up
     * while the user keeps composing.
     */
    override fun onClick(v: View?) {
        if (v != findViewById<ImageButton>(R.id.ibSendOutGoing1)
            && v != findViewById<ImageButton>(R.id.ibSendOutGoing2)
            && v != findViewById<ImageButton>(R.id.ibSendOutGoing3)
            && v != findViewById<ImageButton>(R.id.ibSendIncoming1)
            && v != findViewById<ImageButton>(R.id.ibSendIncoming2)
            && v != findViewById<ImageButton>(R.id.ibSendIncoming3)
            && v != findViewById<TextView>(R.id.tvSend1) && v != findViewById<TextView>(R.id.tvSend2) && v != findViewById<TextView>(
                R.id.tvSend3
            ) && v != findViewById<ImageButton>(R.id.ibFavourite1)
            && v != findViewById<AppCompatImageView>(R.id.ibFavourite2)
            && v != findViewById<AppCompatImageView>(R.id.ibFavourite3)
            && v != findViewById<AppCompatImageView>(R.id.ivSticker)
            && v != findViewById<AppCompatImageView>(R.id.ibShowMore)
            && v != findViewById<AppCompatImageView>(R.id.ibBack)
            && v != findViewById<TextView>(R.id.tvUserName)
        ) {
            AppUtils.hideKeyboard(this, v)
        }
        // A null view has nothing to dispatch, so the method returns after the keyboard check.
        val view = v ?: return
        when (view.id) {
            2131361959, 2131362702 -> {
                contact?.let { openContactDetails(it) }
            }

            // outgoing send buttons
            2131362267, 2131362268, 2131362269 -> {
                // Empty input sends nothing. Otherwise the text goes out as OUTGOING and the input
                // is cleared, so the TextWatcher restores the idle buttons.
                if (!TextUtils.isEmpty(messageInput?.text)) {
                    sendTextMessage(messageInput?.text.toString(), true)
                    messageInput?.setText("")
                }
            }

            2131363083, 2131363084, 2131363085 -> {
                // Same handling as the group above: the text goes out as OUTGOING and the input is
                // cleared.
                if (!TextUtils.isEmpty(messageInput?.text)) {
                    sendTextMessage(messageInput?.text.toString(), true)
                    messageInput?.setText("")
                }
            }

            // incoming send buttons
            2131362263, 2131362264, 2131362265 -> {
                if (!TextUtils.isEmpty(messageInput?.text)) {
                    // Sending as incoming asks for a group member when the contact is a group or
                    // is still null. Otherwise the row is sent as the other side.
                    sendTextMessage(messageInput?.text.toString(), false)
                    messageInput?.setText("")
                }
            }

            2131362737 -> {
                try {
                    if (view.getTag(2131362004) is ConversationEntity) {
                        val ce = view.getTag(2131362004) as ConversationEntity
                        val position = view.getTag(com.github.appintro.R.id.position) as Int
                        // Tapping this message view opens the editor only outside sender mode. In
                        // sender mode the tap does nothing.
                        if (!senderMode) {
                            openEditConversation(ce)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2131362354 -> {
                try {
                    if (view.getTag(2131362004) is ConversationEntity) {
                        val ce = view.getTag(2131362004) as ConversationEntity
                        // In sender mode an image tap opens the full-screen viewer with a
                        // shared-element transition on this view. Outside sender mode it opens the
                        // row editor.
                        if (senderMode) {
                            val intent = Intent(
                                this@ConversationActivity,
                                FullScreenImageActivity::class.java
                            )
                            intent.putExtra("CONTACT_ID", contact?.id)
                            intent.putExtra("FULLSCREEN_IMAGE_NAME", ce.mediaName)
                            val transitionName = ViewCompat.getTransitionName(view)
                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                this, view,
                                transitionName ?: ""
                            )
                            // The 6013 result is not handled in onActivityResult.
                            startActivityForResult(intent, 6013, options.toBundle())
                        } else {
                            openEditConversation(ce)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            2131362688 -> {
                try {
                    if (view.getTag(2131362004) is ConversationEntity) {
                        val entity = view.getTag(2131362004) as ConversationEntity
                        val position = view.getTag(com.github.appintro.R.id.position) as Int
                        // A TEXT row in this view is a text divider and gets the text dialog.
                        // Anything else gets the date picker. Both dialogs report back with the
                        // row as payload, so the edit updates it.
                        if (entity.messageType == ConversationEntity.MessageType.TEXT) {
                            showTextDividerDialog(entity)
                        } else {
                            showTimestampDialog(entity)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // media buttons
            2131362251, 2131362252, 2131362253 -> {
                openVideoLibrary(false)
            }

            // camera buttons
            2131362234, 2131362680, 2131362681 -> {
                openVideoLibrary(true)
            }

            2131362254 -> {
                AudioRecorder.open(this, 1, null)
            }

            2131362272 -> {
                openContactInfo()
            }

            2131362357 -> {
                val anchor = findViewById<AppCompatImageView>(R.id.ivInfo)
                showOverflowMenu(anchor)
            }

            2131362398 -> {
                // The OpenVideoLibrary flag or an already-linked video lets the call start at
                // once. Otherwise the prompt offers to pick a video first.
                if (GeneralPreferences.getInstance().isFlagSet("OpenVideoLibrary") || videoCallEntity != null) {
                    startVideoCall(true)
                } else {
                    showVideoLibraryPrompt()
                }
            }

            // favourite buttons and sticker
            2131362244, 2131362245, 2131362246, 2131362388 -> {
                sendFavourite()
            }

            2131362730, 2131363113, 2131363038 -> {
                contact?.let { openContactDetails(it) }
            }

            2131362249 -> {
                // Both tags must be present with the right types, or the like dialog is not
                // opened.
                if (view.getTag(2131362004) is ConversationEntity && view.getTag(com.github.appintro.R.id.position) is Int) {
                    val entity = view.getTag(2131362004) as ConversationEntity
                    val position = view.getTag(com.github.appintro.R.id.position) as Int
                    // The dialog gets this activity as LikeListener, so a change only sets
                    // needsRefresh.
                    LikeDialog.newInstance(1, entity, position, contact?.isGroup ?: false, this)
                        .show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
                }
            }

            2131362271 -> {
                toggleGifFavourites()
            }
        }
    }

    /**
     * Removes only the given runnable from mainHandler. Other pending callbacks stay.
     */
    private fun cancelCallback(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }

    /**
     * Cancelling first keeps at most one pending instance of each runnable. Rescheduling
     * advancedRunnable therefore replaces the earlier time instead of adding a second trigger.
     */
    private fun postDelayedCallback(runnable: Runnable, delay: Long) {
        cancelCallback(runnable)
        mainHandler.postDelayed(runnable, delay)
    }

    /**
     * Every new row is persisted here, whether it came from a send, the divider, the date picker
     * or an auto reply. In sender mode an OUTGOING row also queries advanced replies: TEXT by its
     * words, and VIDEO, IMAGE, AUDIO and MUSIC by trigger type. Other types, incoming rows and
     * dividers skip the lookup.
     */
    private fun processOutgoingEntity(entity: ConversationEntity) {
        if (senderMode) {
            if (entity.conversationType == ConversationEntity.ConversationType.OUTGOING) {
                when (entity.messageType) {
                    ConversationEntity.MessageType.TEXT -> {
                        loadAdvancedByMessage(entity.text)
                    }

                    ConversationEntity.MessageType.VIDEO -> {
                        loadAdvancedByType(AdvancedAutoConversationEntity.TriggerType.VIDEO)
                    }

                    ConversationEntity.MessageType.IMAGE -> {
                        loadAdvancedByType(AdvancedAutoConversationEntity.TriggerType.IMAGE)
                    }

                    ConversationEntity.MessageType.AUDIO -> {
                        loadAdvancedByType(AdvancedAutoConversationEntity.TriggerType.AUDIO)
                    }

                    ConversationEntity.MessageType.MUSIC -> {
                        loadAdvancedByType(AdvancedAutoConversationEntity.TriggerType.MUSIC)
                    }

                    else -> {}
                }
            }
        }
        // Persisting comes after the lookup is started. The lookup's one-shot observer fires
        // asynchronously either way.
        DataRepository.enqueueConversation(applicationContext, entity)
        updateContactLastSeen()
        // While the auto-conversation tutorial is pending, each processed row shows the tap target
        // on the info icon. That call stores the flag, so it appears once.
        if (showAutoTutorial) {
            showCallPermissionDialog()
        }
    }

    /**
     * Stamps the contact's last seen with the current wall-clock milliseconds and stores it. Any
     * failure is only logged.
     */
    private fun updateContactLastSeen() {
        try {
            contact?.lastSeen = System.currentTimeMillis()
            contact?.let {
                DataRepository.updateContact(applicationContext, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the count on the in-memory contact and stores it. A null contact skips both steps.
     */
    private fun setUnreadCount(unreadCount: Int) {
        contact?.let {
            it.unreadCount = unreadCount
            DataRepository.updateContact(applicationContext, it)
        }
    }

    /**
     * Visibility GONE means hidden, so each call flips between shown and hidden.
     */
    private fun toggleGifFavourites() {
        val gifFavourites = findViewById<LinearLayout>(R.id.llGifFavContainer)
        setGifFavouritesVisible(gifFavourites.visibility == View.GONE)
    }

    private fun setGifFavouritesVisible(gifFavVisibility: Boolean) {
        val gifFavourites = findViewById<LinearLayout>(R.id.llGifFavContainer)
        val button = findViewById<AppCompatImageView>(R.id.ibShowMore)
        gifFavourites.visibility = if (gifFavVisibility) View.VISIBLE else View.GONE
        // The more-button is turned 45 degrees while the favourites are open and back to 0 when
        // they close.
        val rotation = if (gifFavVisibility) 45f else 0f
        button.rotation = rotation
    }

    /**
     * The favourite row follows the same direction rules as sendMediaMessage: OUTGOING at once in
     * sender mode, a two-button dialog for one-to-one chats, the member dialog for groups.
     */
    private fun sendFavourite() {
        scrollToBottom = true
        // Adds the today divider first when the list is empty, so it is stored before the
        // favourite.
        ensureTodayDivider()
        val entity = createBlankEntity()
        entity.messageType = ConversationEntity.MessageType.FAVOURITE
        entity.date = Date(System.currentTimeMillis())
        // A null contact fails this check and takes the group branch.
        if (contact?.isGroup == false) {
            // -1 marks a row without a group member.
            entity.groupMemberId = -1

            if (senderMode) {
                entity.conversationType = ConversationEntity.ConversationType.OUTGOING
                applyGroupSenderFlags(entity)
                handleSentEntity(entity, false)
            } else
                ThemedDialogBuilder(this).setTitle(getString(2131951942))
                    .setCancelable(false)
                    .setNegativeButton(getString(2131952096)) { _, _ ->
                        entity.conversationType = ConversationEntity.ConversationType.INCOMING
                        applyGroupSenderFlags(entity)
                        handleSentEntity(entity, false)
                    }
                    .setPositiveButton(getString(2131952041)) { _, _ ->
                        entity.conversationType = ConversationEntity.ConversationType.OUTGOING
                        applyGroupSenderFlags(entity)
                        handleSentEntity(entity, false)
                    }.show()
        } else {
            if (senderMode) {
                entity.conversationType = ConversationEntity.ConversationType.OUTGOING
                applyGroupSenderFlags(entity)
                handleSentEntity(entity, false)
            } else {
                showEntityDialog(entity)

            }
        }
    }

    /**
     * Shows a tap target on the given anchor with radius 40 and this activity as listener.
     * Failures are only logged.
     */
    private fun showWatermarkTutorial(anchorView: View) {
        try {
            TapTargetHelper.getInstance().showForView(
                this,
                anchorView,
                getString(2131952276),
                "",
                true,
                false,
                false,
                40,
                this
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The dialog reports through onButtonClicked under videoLibraryRequestCode, where the chosen
     * button either opens the library or stores the skip flag.
     */
    private fun showVideoLibraryPrompt() {
        showAlertDialog(
            videoLibraryRequestCode,
            getString(R.string.video_call),
            getString(2131952137),
            getString(2131952255),
            null,
            getString(2131951850),
            2131231169,
            this
        )
    }

    /**
     * Highlights the info icon with radius 30. The tutorial is marked seen only after showForView
     * returns without throwing.
     */
    private fun showCallPermissionDialog() {
        try {
            TapTargetHelper.getInstance().showForView(
                this,
                findViewById<AppCompatImageView>(R.id.ivInfo),
                getString(2131951758),
                "",
                true,
                true,
                false,
                30,
                this
            )
            markTutorialSeen()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Passes the row and its stored neighbours to the editor, so the editor can judge the row
     * against the rows around it. Returns without opening anything while the list is still null.
     */
    private fun openEditConversation(entity: ConversationEntity) {
        val list = conversations ?: return
        // indexOf finds the row by equality, so the neighbours depend on how ConversationEntity
        // defines equals.
        val index = list.indexOf(entity)
        val intent = Intent(this, EditConversationActivity::class.java)
        intent.putExtra("CONVERSATION", entity as Parcelable)
        // The first row (index 0) has no previous row, and a row not found (index -1) gets none
        // either.
        if (index > 0) {
            intent.putExtra("PREV_CONVERSATION", list[index - 1] as Parcelable)
        }
        // NEXT is passed for every found row except the last. An entity not found (index -1)
        // gets neither PREV nor NEXT.
        if (index >= 0 && index < list.size - 1) {
            intent.putExtra("NEXT_CONVERSATION", list[index + 1] as Parcelable)
        }
        // For an incoming group row the member is looked up by groupMemberId. A missing map or
        // missing member just leaves GROUP_MEMBER out.
        if (contact?.isGroup == true) {
            intent.putExtra("IS_GROUP", true)
            if (entity.conversationType == ConversationEntity.ConversationType.INCOMING) {
                var member: GroupMemberEntity? = null
                try {
                    member = groupMembers?.get(entity.groupMemberId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (member != null) {
                    intent.putExtra("GROUP_MEMBER", member as Parcelable)
                }
            }
        }
        // Request 6011 makes onActivityResult set needsRefresh on OK.
        startActivityForResult(intent, 6011)
    }

    private fun hideProgress() {
        try {
            findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The picker starts at the row's date, or at now when a new timestamp is being added (entity
     * null). The result comes back through onDateSelected.
     */
    private fun showTimestampDialog(entity: ConversationEntity?) {
        val date = entity?.date ?: Calendar.getInstance().time
        val c = Calendar.getInstance()
        c.time = date
        DatePickerDialog2(this, c, entity, this).show()
    }

    /**
     * An existing divider is edited with its current text (empty if null). A new one starts from
     * today_at with "$1" replaced by the formatted current time.
     */
    private fun showTextDividerDialog(entity: ConversationEntity?) {
        val text: String
        if (entity != null) {
            text = entity.text ?: ""
        } else {
            text = getString(R.string.today_at).replace(
                "$1",
                AppUtils.formatTime(
                    Calendar.getInstance().time
                )
            )
        }
        val dialog = TextInputDialog.create(
            1,
            getString(R.string.add_text_divider),
            text,
            "",
            true,
            this
        )
        // The row travels as payload and comes back as extra in onTextSubmitted, which then edits
        // it instead of creating a new divider.
        dialog.setPayload(entity)
        dialog.show(supportFragmentManager, TextInputDialog::class.java.simpleName)

    }

    /**
     * Lets the user pick which group member, or themselves, sent the row. The choice returns
     * through onMemberSelected.
     */
    private fun showEntityDialog(entity: ConversationEntity) {
        val dialogFragment = GroupMemberDialog2.create(1, entity, true, this)
        dialogFragment.show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
    }

    /**
     * Opens the same member dialog as showEntityDialog with the same arguments.
     */
    private fun showMessageEditDialog(entity: ConversationEntity) {
        val dialogFragment = GroupMemberDialog2.create(1, entity, true, this)
        dialogFragment.show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
    }

    /**
     * Removes the row from the local list, hands it to the repository, recomputes continuation
     * flags over the remaining rows and redraws. Only IMAGE and VIDEO rows add files for the
     * asynchronous file cleanup. A null row does nothing.
     */
    private fun deleteMessage(entity: ConversationEntity?) {
        if (entity != null) {
            val files: MutableList<ConversationEntity> = mutableListOf()
            // The local removal comes first, so saveConversations and the redraw below already see
            // the list without this row.
            conversations?.remove(entity)
            if (entity.messageType == ConversationEntity.MessageType.IMAGE
                || entity.messageType == ConversationEntity.MessageType.VIDEO
            ) {
                files.add(entity)
            }
            val list: MutableList<ConversationEntity> = mutableListOf()
            list.add(entity)
            DataRepository.enqueueConversations(applicationContext, ArrayList(list))
            saveConversations()
            adapter?.notifyDataSetChanged()
            // File cleanup is keyed by contact id, so it is skipped while the contact is null.
            contact?.let {
                ImageCache.deleteConversationFilesAsync(
                    applicationContext, files,
                    it.id
                )
            }
        }
    }

    /**
     * The dialog can't be cancelled by tapping outside, so the user has to choose a button. Only
     * the positive button deletes.
     */
    private fun confirmDeleteMessage(ce: ConversationEntity) {
        val title = getString(R.string.delete)

        ThemedDialogBuilder(this)
            .setCancelable(false)
            .setMessage(title)
            .setPositiveButton(R.string.delete) { _, _ ->
                deleteMessage(ce)
            }
            .setNegativeButton(2131952116) { _, _ -> }
            .show()
    }

    /**
     * The screenshot path is shared only when it is non-empty. A missing permission without force
     * does nothing.
     */
    private fun shareConversationFor(force: Boolean, requestCode: Int) {
        checkPermissionFor(force, requestCode, false) { s ->
            if (!TextUtils.isEmpty(s) && s != null) {
                ShareActivity.start(
                    this@ConversationActivity,
                    s,
                    AppConstants.ShareType.CONVERSATION.value
                )
            }
        }
    }

    /**
     * Each emission rebuilds autoConversations under its lock, wrapping every stored auto reply as
     * a ConversationEntity. currentTypingIndex is left alone, so after a delete it points at the
     * row that moved into the freed slot.
     */
    private fun observeAutoConversations() {
        val conversationEntitiesLiveData = DataRepository.AutoConversationRepository.getAutoConversations(
            contact?.id ?: -1,
            applicationContext
        )
        conversationEntitiesLiveData.observe(this) { autoConversationEntities ->
            synchronized(autoConversations) {
                // Clearing before the null check means a null or empty emission leaves the list
                // empty, and the auto-reply chain stops at its size checks.
                autoConversations.clear()
                if (autoConversationEntities != null && autoConversationEntities.size != 0) {
                    for (autoConversationEntity in autoConversationEntities) {
                        val ce = ConversationEntity(autoConversationEntity)
                        autoConversations.add(ce)
                    }
                }
            }
        }
    }

    /**
     * Shown only outside sender mode. Accepting calls enableSenderMode, which turns auto replies
     * on.
     */
    private fun showAutoConversationTip() {
        if (!senderMode)
            try {
                ThemedDialogBuilder(this).setMessage(2131952205)
                    .setPositiveButton(2131952373) { _, _ -> enableSenderMode() }
                    .setNegativeButton(2131952116, null)
                    .show()

            } catch (e: Exception) {
                e.printStackTrace()
            }
    }

    /**
     * Updates the field and the stored setting together, so the menu checkmark and later launches
     * agree with it.
     */
    private fun enableSenderMode() {
        senderMode = true
        AppSettingsStore.getInstance().setAutoConversationEnabled(true)
    }

    /**
     * Confirming removes every stored row of this contact and its MEDIA files. The list view
     * follows through the conversation observer.
     */
    private fun showDeleteChatDialog() {
        ThemedDialogBuilder(this)
            .setTitle(2131951838)
            .setMessage(2131951708)
            .setPositiveButton(
                R.string.delete) { _, _ ->
                contact?.let {
                    DataRepository.removeConversation(applicationContext, it.id)
                    ImageCache.deleteFilesOfTypeAsync(applicationContext, it.id.toString(),
                        ImageCache.Companion.ImageType.MEDIA)
                }
            }
            .setNegativeButton(2131951749, null)
            .show()
    }

    /**
     * Looks up advanced replies whose word matches the sent text. A null text skips the lookup.
     */
    private fun loadAdvancedByMessage(m: String?) {
        if (m != null) {
            val liveData = DataRepository.AdvancedAutoConversationRepository.getAdvancedAutoConversationsByWord(
                contact?.id ?: 0,
                m,
                applicationContext
            )
            liveData?.observe(this@ConversationActivity, object : androidx.lifecycle.Observer<List<AdvancedAutoConversationEntity>> {
                override fun onChanged(t: List<AdvancedAutoConversationEntity>) {
                    onAdvancedEntitiesChanged(t)
                    // Removing the observer after the first delivery makes this a one-shot query.
                    // A second send starts a new query instead of piling up observers.
                    liveData?.removeObserver(this)
                }
            })

        }
    }

    /**
     * One-shot query by trigger type, handled the same way as the word lookup. Its result also
     * replaces the whole advanced schedule.
     */
    private fun loadAdvancedByType(type: AdvancedAutoConversationEntity.TriggerType) {
        val liveData = DataRepository.AdvancedAutoConversationRepository.getAdvancedAutoConversationsByTrigger(
            contact?.id ?: 0,
            type,
            applicationContext
        )
        liveData?.observe(this@ConversationActivity, object : androidx.lifecycle.Observer<List<AdvancedAutoConversationEntity>> {
            override fun onChanged(t: List<AdvancedAutoConversationEntity>) {
                onAdvancedEntitiesChanged(t)
                liveData?.removeObserver(this)
            }
        })
    }

    /**
     * Creates the list if needed and, only when it is empty, adds a DIVIDER row "today at" the
     * current time. The senders call it before building their own row, so every chat starts with a
     * divider.
     */
    private fun ensureTodayDivider() {
        if (conversations == null) {
            conversations = mutableListOf()
        }
        if (conversations?.size == 0) {
            val ce = createBlankEntity()
            val msg = getString(R.string.today_at)
            // today_at holds a "$1" placeholder that is replaced by the formatted time. Example: a
            // template "Today at $1" at a formatted time of 9:05 reads "Today at 9:05".
            ce.text = msg.replace(
                "$1",
                AppUtils.formatTime(
                    Calendar.getInstance().time
                )
            )

            ce.date = Date(System.currentTimeMillis())
            ce.conversationType = ConversationEntity.ConversationType.DIVIDER
            // Added locally before persisting, so applyGroupSenderFlags for the message that
            // follows already sees a last row.
            conversations?.add(ce)
            // The divider is not OUTGOING, so processOutgoingEntity only persists it and runs the
            // tutorial check, without advanced lookups.
            processOutgoingEntity(ce)
        }
    }

    private fun setupMessageAdapter() {
        if (conversations == null) conversations = mutableListOf()
        // Recorded before the adapter is replaced. Only the very first call registers the
        // observers below.
        val firstSetup = adapter == null
        adapter =
            ConversationAdapter3(conversations, contact, groupMembers, this, this)
        val mRecyclerView = findViewById<RecyclerView>(R.id.rvConversation)
        mRecyclerView?.adapter = adapter
        if (!firstSetup) return
        DataRepository.getConversations(
            contact?.id ?: -1,
            applicationContext
        ).observe(this) { entities ->
            if (entities != null) {
                // Each emission replaces the contents in place instead of the list reference, so
                // the adapter built from this list keeps the same object. Local typing rows are
                // dropped here as well.
                conversations?.clear()
                conversations?.addAll(entities)
                // Scrolls only when a send set scrollToBottom. Resetting it afterwards lets later
                // emissions, such as edits from elsewhere, keep the user's position.
                refreshConversationList(scrollToBottom)
                scrollToBottom = false
            }
            // An empty result, such as after deleting the chat, immediately stores a fresh today
            // divider.
            if (conversations?.size == 0) {
                ensureTodayDivider()
            }
            // Posted so the progress overlay hides after the list has had a chance to lay out.
            findViewById<RelativeLayout>(R.id.rlProgress)?.post { hideProgress() }
            // The flag is consumed once. The continuation flags are saved against the list that
            // was just loaded.
            if (needsRefresh) {
                needsRefresh = false
                saveConversations()
            }
        }
        // These observers are registered only on the first call. Later calls, such as group
        // member-list emissions, only replace the adapter.
        observeAutoConversations()
        observeTriggeredEntities()
    }

    /**
     * Drops every pending typing-step callback. Only onPause calls it.
     */
    private fun cancelTypingCallbacks() {
        typingHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Drops pending reply-start callbacks. scheduleTextDelay also calls it, so a new send restarts
     * the two-second wait.
     */
    private fun cancelMessageCallbacks() {
        replyHandler?.removeCallbacksAndMessages(null)
    }

    /**
     * Posts sendNextAutoMessage after a delay derived from the next auto reply. It does nothing
     * outside sender mode, with no auto replies, or when the current entry can't be read.
     */
    private fun scheduleTypingDelay() {
        if (!senderMode) {
            return
        }
        if (autoConversations.size == 0) {
            return
        }
        if (typingHandler == null) {
            typingHandler = Handler(Looper.getMainLooper())
        }
        val entity = getCurrentConversationEntity()
        entity?.let {
            // TEXT rows with text wait their length in milliseconds, clamped to 2000..6000.
            // Examples: 120 characters give 2000 ms, 3500 characters give 3500 ms, 9000 characters
            // give 6000 ms.
            var delay: Long = 6000
            if (entity.messageType == ConversationEntity.MessageType.TEXT && !TextUtils.isEmpty(entity.text)) {
                val textLength = entity.text?.length?.toLong() ?: 0
                delay = if (textLength < 2000) {
                    2000L
                } else if (textLength > 6000) {
                    6000L
                } else {
                    textLength
                }
            } else {
                // Any non-text reply, or text that is empty, waits a flat 2000 ms.
                delay = 2000
            }
            typingHandler?.postDelayed(typingRunnable, delay)
        }
    }

    /**
     * Starts the auto-reply chain two seconds after a send: replyRunnable, then
     * showTypingIndicator, then scheduleTypingDelay, then sendNextAutoMessage. That last call
     * sends with scheduleReply true, so the chain doesn't restart itself.
     */
    private fun scheduleTextDelay() {
        if (!senderMode) {
            return
        }
        if (autoConversations.size == 0) {
            return
        }
        // Cancelling first means that sends closer than two seconds apart produce one reply, timed
        // from the last send.
        cancelMessageCallbacks()
        if (replyHandler == null) {
            replyHandler = Handler(Looper.getMainLooper())
        }
        replyHandler?.postDelayed(replyRunnable, 2000L)
    }


    /**
     * Replaces the whole advanced schedule with the new result and schedules its last entry. When
     * skipNextUpdate is set, the emission is ignored and the flag is cleared, so the deletion
     * caused by sendAdvancedEntity doesn't wipe the queue.
     */
    private fun onAdvancedEntitiesChanged(entities: List<AdvancedAutoConversationEntity>?) {
        if (!skipNextUpdate) {
            // Pending entries are dropped too, so a reply waiting for its typing time is cancelled
            // by a fresh result. Its advancedRepeatRunnable may still fire and then finds the
            // queue empty.
            synchronized(pendingAdvancedEntities) { pendingAdvancedEntities.clear() }
            synchronized(advancedAutoConversations) {
                advancedAutoConversations.clear()
                if (entities != null && entities.size != 0) {
                    advancedAutoConversations.addAll(entities)
                    scheduleAdvancedEntity(true)
                }
            }
        } else {
            skipNextUpdate = false
        }
    }

    /**
     * Schedules advancedRunnable for the last entry. triggerTime minus the seconds since midnight
     * gives the wait. Each call replaces the previous schedule, because postDelayedCallback
     * cancels it first.
     */
    private fun scheduleAdvancedEntity(removeIfExceedTime: Boolean) {
        if (advancedAutoConversations.size > 0) {
            val entity = advancedAutoConversations[advancedAutoConversations.size - 1]
            val currentTime = AppUtils.secondsOfDay(Calendar.getInstance())
            var delay: Long = entity.triggerTime - currentTime
            if (entity.triggerType == AdvancedAutoConversationEntity.TriggerType.TIME) {
                if (delay < 0) {
                    // Past TIME triggers are removed and the next last entry is tried while
                    // removeIfExceedTime is true, the case on a fresh result. With false, after a
                    // send, they fire as soon as possible instead.
                    if (removeIfExceedTime) {
                        advancedAutoConversations.removeAt(advancedAutoConversations.size - 1)
                        scheduleAdvancedEntity(true)
                        return
                    } else {
                        delay = 0
                    }
                }
                // For TIME triggers the seconds become milliseconds, with a 2000 ms floor for 2
                // seconds or less. Example: trigger 36000, now 35990, so 10 s become 10000 ms;
                // with replyDelay 3 the total is 13000 ms.
                delay = if (delay <= 2) 2000 else delay * 1000
            } else if (delay < 0) {
                delay = 0
            }
            // replyDelay is in seconds and is always added on top of the trigger wait.
            delay += (entity.replyDelay * 1000).toLong()
            postDelayedCallback(advancedRunnable, delay)
        }
    }

    /**
     * Runs once, on the first contact emission. It draws the header, starts the video lookup,
     * resets unread to 0 and sets up the adapter.
     */
    private fun setupContact() {
        updateHeaderViews()
        // -1 means no linked video.
        if (contact != null && contact?.videoCallId != -1L) {
            observeVideoCall(contact?.videoCallId)
        }
        // Groups build the adapter only after the members arrive, through applyGroupMembers, so
        // rows can show their sender. One-to-one chats build it at once with null members.
        if (contact?.isGroup == true) {
            loadGroupMembers()
        } else {
            setupMessageAdapter()
        }
        if ((contact?.unreadCount ?: 0) > 0) {
            setUnreadCount(0)
        }
    }

    /**
     * Called once from onCreate. It attaches the layout manager and wires the three input variants
     * and all buttons to onClick. Only one input variant is visible at a time, chosen by
     * setupMessageContainers.
     */
    private fun setupInputListeners() {
        AppUtils.getDensity(applicationContext)
        val layoutManager = WrapContentLinearLayoutManager(this)
        // Stacking from the end keeps short chats anchored to the bottom, next to the input.
        layoutManager.stackFromEnd = true
        val mRecyclerView = findViewById<RecyclerView>(R.id.rvConversation)
        mRecyclerView.layoutManager = layoutManager
        // The third input variant. Typing hides its extra buttons and favourites. Outside sender
        // mode it shows the send-as-incoming and send-as-outgoing containers. Clearing the text
        // restores the idle layout.
        findViewById<EditText>(R.id.etMessage3).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<LinearLayout>(R.id.llButtonContainer3).visibility = View.GONE
                    setGifFavouritesVisible(false)
                    if (!senderMode) {
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer3).visibility =
                            View.VISIBLE
                        // The send-button tutorial fires on the first typed character and points
                        // at the incoming button of this layout variant.
                        if (showTutorial) {
                            showTutorial = false
                            val sendButton = findViewById<ImageButton>(R.id.ibSendIncoming3)
                            showMessageTutorial(sendButton, 400L)
                        }

                    } else {
                        // In sender mode only the send text changes color. The incoming/outgoing
                        // choice stays hidden, because every message goes out as OUTGOING.
                        setTextColorsSender()
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer3).visibility =
                            View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.llButtonContainer3).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llSendReceiveContainer3).visibility = View.GONE
                    setTextColorsIdle()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The second input variant, with the same logic as the third except that it toggles
        // llButtonContainer1. In sender mode it leaves llSendReceiveContainer3 as it was.
        findViewById<EditText>(R.id.etMessage2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<LinearLayout>(R.id.llButtonContainer1).visibility = View.GONE

                    if (!senderMode) {
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer3).visibility =
                            View.VISIBLE
                        if (showTutorial) {
                            showTutorial = false
                            val sendButton = findViewById<ImageButton>(R.id.ibSendIncoming2)
                            showMessageTutorial(sendButton, 400L)
                        }

                    } else {
                        setTextColorsSender()
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility =
                            View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.llButtonContainer1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llSendReceiveContainer3).visibility = View.GONE
                    setTextColorsIdle()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // The first input variant, which also toggles llButtonContainer1.
        findViewById<EditText>(R.id.etMessage1).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<LinearLayout>(R.id.llButtonContainer1).visibility = View.GONE

                    if (!senderMode) {
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility =
                            View.VISIBLE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer3).visibility =
                            View.VISIBLE
                        if (showTutorial) {
                            showTutorial = false
                            val sendButton = findViewById<ImageButton>(R.id.ibSendIncoming1)
                            showMessageTutorial(sendButton, 400L)
                        }
                    } else {
                        setTextColorsSender()
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility =
                            View.GONE
                        findViewById<LinearLayout>(R.id.llSendReceiveContainer3).visibility =
                            View.GONE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.llButtonContainer1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.llSendReceiveContainer2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.llSendReceiveContainer1).visibility = View.GONE

                    findViewById<LinearLayout>(R.id.llSendReceiveContainer3).visibility = View.GONE
                    setTextColorsIdle()
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Every listener below routes to onClick. The two profile-picture views are looked up as
        // nullable, while the rest are expected to exist in the layout.
        findViewById<ImageButton>(R.id.ibSendOutGoing1).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibSendOutGoing2).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibSendOutGoing3).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSend1).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSend2).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSend3).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibSendIncoming1).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibSendIncoming2).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibSendIncoming3).setOnClickListener(this)
        findViewById<ImageView?>(R.id.civProfilePic)?.setOnClickListener(this)
        findViewById<RelativeLayout?>(R.id.rlGroupProfilePicContainer)
            ?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvUserName).setOnClickListener(this)
        findViewById<TextView>(R.id.tvName).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ibMedia1).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ibMedia2).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ibMedia3).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibText2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlCamera1).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibCamera2).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlCamera3).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ibShowMore).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ibMic3).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivVideo).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivInfo).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibFavourite1).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ibFavourite2).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ibFavourite3).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivSticker).setOnClickListener(this)
    }

    /**
     * Applies the active send color to all three send labels, whichever layout is visible.
     */
    private fun setTextColorsSender() {
        findViewById<TextView>(R.id.tvSend2).setTextColor(
            ContextCompat.getColor(applicationContext, 2131099850)
        )
        findViewById<TextView>(R.id.tvSend1).setTextColor(
            ContextCompat.getColor(applicationContext, 2131099850)
        )
        findViewById<TextView>(R.id.tvSend3).setTextColor(
            ContextCompat.getColor(applicationContext, 2131099850)
        )
    }

    /**
     * Restores the idle send color on all three labels once the input is empty.
     */
    private fun setTextColorsIdle() {
        findViewById<TextView>(R.id.tvSend2).setTextColor(
            ContextCompat.getColor(applicationContext, 2131099869)
        )
        findViewById<TextView>(R.id.tvSend1).setTextColor(
            ContextCompat.getColor(applicationContext, 2131099869)
        )
        findViewById<TextView>(R.id.tvSend3).setTextColor(
            ContextCompat.getColor(applicationContext, 2131099869)
        )
    }

    /**
     * Does nothing until an adapter exists. Posting to the RecyclerView defers the notify calls
     * until after the current layout pass.
     */
    private fun refreshConversationList(applyScroll: Boolean) {
        if (adapter != null) {
            val recyclerView = findViewById<RecyclerView>(R.id.rvConversation)
            recyclerView?.post { refreshAdapterAndScroll(applyScroll) }
        }
    }

    /**
     * After a send only the tail is notified. Example: with 5 rows, row 3 is changed and row 4
     * inserted, then the list scrolls to 4. Other refreshes redraw everything and scroll only when
     * asked.
     */
    private fun refreshAdapterAndScroll(applyScroll: Boolean) {
        try {
            val size = conversations?.size ?: 0
            if (justSent) {
                if (conversations != null && size > 0) {
                    // The row before the new one is rebound too, because the new row's isContinued
                    // was computed against it.
                    if (size > 1) {
                        adapter?.notifyItemChanged(size - 2)
                    }
                    adapter?.notifyItemInserted(size - 1)
                    findViewById<RecyclerView>(R.id.rvConversation).scrollToPosition(size - 1)
                }
                // Reset even when the list is empty, so the next refresh takes the full-redraw
                // path.
                justSent = false
            } else {
                // Full redraw for edits, deletes and contact changes, when the changed positions
                // are not known.
                adapter?.notifyDataSetChanged()
                if (applyScroll) {
                    findViewById<RecyclerView>(R.id.rvConversation).scrollToPosition(size - 1)
                }
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Sets isContinued against the current last row. An empty or null list leaves the flag
     * untouched.
     */
    private fun applyGroupSenderFlags(entity: ConversationEntity?) {
        if (conversations != null && conversations!!.size > 0) {
            val previous = conversations!![conversations!!.size - 1]
            if (contact?.isGroup == true) {
                if (entity?.conversationType == previous.conversationType) {
                    // In groups a row continues the previous one when both have the same type and
                    // are OUTGOING, or come from the same member. Example: incoming from member 7
                    // after incoming from 7 gives true. Incoming from 8 after 7 leaves the flag as
                    // it was.
                    if (entity?.conversationType == ConversationEntity.ConversationType.OUTGOING || (entity != null && entity.groupMemberId == previous.groupMemberId)) {
                        entity?.isContinued = true
                    }
                } else {
                    // A change of direction in a group always breaks the run.
                    entity?.isContinued = false
                }
            } else {
                // In one-to-one chats the direction alone decides: OUTGOING after OUTGOING gives
                // true, and INCOMING after OUTGOING gives false.
                entity?.isContinued = entity?.conversationType == previous.conversationType
            }
        }
    }

    /**
     * Common end of every send path. It marks justSent for the incremental redraw and persists the
     * row. With scheduleReply false it starts the auto-reply wait. Auto replies pass true so they
     * don't trigger another reply. Exceptions are only logged.
     */
    private fun handleSentEntity(entity: ConversationEntity?, scheduleReply: Boolean) {
        if (entity != null) {
            try {
                justSent = true
                if (entity.conversationType == ConversationEntity.ConversationType.OUTGOING) {
                    // The size is taken before the row is persisted.
                    recordReplyDelay(conversations?.size ?: 0)
                }
                processOutgoingEntity(entity)
                if (!scheduleReply) {
                    scheduleTextDelay()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds an unsaved INCOMING TYPING row, but only when the next reply is TEXT. forUpdate picks
     * the last pending advanced reply instead of the current auto reply. In a group the typing row
     * carries that reply's member.
     */
    private fun getNextTypingEntity(forUpdate: Boolean): ConversationEntity? {
        val entity =
            if (forUpdate) peekLastAdvancedEntity() else getCurrentConversationEntity()
        if (entity?.messageType == ConversationEntity.MessageType.TEXT) {
            val typingEntity = createBlankEntity()
            typingEntity.conversationType = ConversationEntity.ConversationType.INCOMING
            typingEntity.messageType = ConversationEntity.MessageType.TYPING
            typingEntity.text = getString(2131952325)
            if (contact?.isGroup == true) {
                typingEntity.groupMemberId = entity.groupMemberId
            }
            return typingEntity
        }
        return null
    }

    /**
     * Appends a typing row locally, unless the last row is already one. It then schedules the
     * actual auto reply. The typing row is never persisted, and the next conversation emission
     * replaces it with the stored rows.
     */
    private fun showTypingIndicator() {
        val conversationsCopy = conversations
        if (conversationsCopy != null) {
            try {
                val typing = getNextTypingEntity(false)
                // An empty list gets no typing row, and a non-text reply shows none.
                if (typing != null && conversationsCopy.size > 0 && conversationsCopy[conversationsCopy.size - 1].messageType != ConversationEntity.MessageType.TYPING) {
                    conversationsCopy.add(typing)
                    adapter?.notifyItemInserted(conversationsCopy.size - 1)
                    findViewById<RecyclerView>(R.id.rvConversation)
                        .scrollToPosition(conversationsCopy.size - 1)
                }
                // Runs even when no typing row was added, so non-text replies still follow after
                // their delay.
                scheduleTypingDelay()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Shows a typing row for the last pending advanced reply and posts its sending after
     * typingDuration seconds. Example: typingDuration 4 posts advancedRepeatRunnable after 4000
     * ms. Outside sender mode, or with nothing pending, nothing is posted.
     */
    private fun scheduleNextAdvanced() {
        if (!senderMode) {
            return
        }
        if (pendingAdvancedEntities.size == 0) {
            return
        }
        val entity =
            pendingAdvancedEntities[pendingAdvancedEntities.size - 1]
        val delay = (entity.typingDuration * 1000).toLong()
        val conversationsCopy = conversations
        if (conversationsCopy != null) {
            try {
                val typing = getNextTypingEntity(true)
                if (typing != null && conversationsCopy.size > 0 && conversationsCopy[conversationsCopy.size - 1].messageType != ConversationEntity.MessageType.TYPING) {
                    conversationsCopy.add(typing)
                    adapter?.notifyItemInserted(conversationsCopy.size - 1)
                    findViewById<RecyclerView>(R.id.rvConversation)
                        .scrollToPosition(conversationsCopy.size - 1)
                }
            } catch (ignored: Exception) {
            }
        }
        // Posted even when no typing row could be shown, for example for a non-text reply.
        postDelayedCallback(advancedRepeatRunnable, delay)
    }

    /**
     * Reads the back of the pending queue under its lock and returns null when the queue is empty.
     */
    private fun peekLastAdvancedEntity(): ConversationEntity? {
        synchronized(pendingAdvancedEntities) {
            try {
                if (pendingAdvancedEntities.size <= 0) {
                    return null
                }
                return pendingAdvancedEntities[pendingAdvancedEntities.size - 1]
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * Runs when a scheduled advanced reply is due. It moves the last scheduled entry to the back
     * of the pending queue, then starts its typing phase.
     */
    private fun flushTriggeredEntity() {
        synchronized(advancedAutoConversations) {
            if (advancedAutoConversations.size > 0) {
                val entity: AdvancedAutoConversationEntity =
                    advancedAutoConversations.removeAt(advancedAutoConversations.size - 1)
                synchronized(pendingAdvancedEntities) {
                    pendingAdvancedEntities.add(entity)
                }
                scheduleNextAdvanced()
            }
        }
    }

    /**
     * Sends the auto reply at currentTypingIndex, stamped with the current time. Image and video
     * replies are always consumed. Text replies are consumed only when repeat is off, and
     * otherwise keep cycling through the list.
     */
    private fun sendNextAutoMessage() {
        synchronized(autoConversations) {
            try {
                if (autoConversations.size > 0) {
                    val entity = getCurrentConversationEntity()
                    entity?.let { ce ->

                        when (ce.messageType) {
                            ConversationEntity.MessageType.TEXT -> {
                                if (AppSettingsStore.getInstance().isRepeatAutoConversation() == false) {
                                    DataRepository.AutoConversationRepository.deleteAutoConversation(
                                        applicationContext,
                                        ce.autoConversationId
                                    )
                                    // Deleting shrinks the list on the next emission. The
                                    // decrement here plus the increment below leave the index in
                                    // place. Example: in [A, B, C] at index 1, B is deleted, the
                                    // index stays 1 and points at C once the list is rebuilt as
                                    // [A, C].
                                    currentTypingIndex--
                                }
                            }

                            ConversationEntity.MessageType.VIDEO, ConversationEntity.MessageType.IMAGE -> {
                                DataRepository.AutoConversationRepository.deleteAutoConversation(
                                    applicationContext,
                                    ce.autoConversationId
                                )
                                currentTypingIndex--
                            }

                            else -> {}
                        }
                        ce.date = Date(System.currentTimeMillis())
                        applyGroupSenderFlags(ce)
                        // scheduleReply true stops the chain here, so one user send yields one
                        // auto reply.
                        handleSentEntity(ce, true)
                        // Without a delete this moves to the next reply. Running past the end
                        // wraps to 0 on the next read.
                        currentTypingIndex++
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the oldest pending advanced reply, then schedules the next entry from the scheduled
     * list. Past TIME triggers then fire after the 2000 ms floor instead of being dropped.
     */
    private fun sendNextQueuedMessage() {
        if (pendingAdvancedEntities.size == 0) {
            return
        }
        try {
            var first: AdvancedAutoConversationEntity?
            synchronized(pendingAdvancedEntities) {
                first = pendingAdvancedEntities.removeAt(0)
            }
            if (first != null) {
                sendAdvancedEntity(first!!)
            }
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
        // Called even when sending failed, so one bad entry does not stop the remaining schedule.
        scheduleAdvancedEntity(false)
    }

    /**
     * Wraps the advanced reply as a row and sends it with scheduleReply false, so it can also
     * start a plain auto reply. Consumed entries are deleted from the repository, with
     * skipNextUpdate set first.
     */
    private fun sendAdvancedEntity(entity: AdvancedAutoConversationEntity) {
        val ce = ConversationEntity(entity)
        when (ce.messageType) {
            ConversationEntity.MessageType.TEXT -> {
                if (AppSettingsStore.getInstance().isRepeatAutoConversation() == false) {
                    // Text entries are consumed only when repeat is off. Media, audio and music
                    // entries are always deleted after one use.
                    skipNextUpdate = true
                    DataRepository.AdvancedAutoConversationRepository.deleteAdvancedAutoConversation(
                        applicationContext,
                        ce.autoConversationId
                    )
                }
            }

            ConversationEntity.MessageType.VIDEO, ConversationEntity.MessageType.IMAGE, ConversationEntity.MessageType.AUDIO, ConversationEntity.MessageType.MUSIC -> {
                skipNextUpdate = true
                DataRepository.AdvancedAutoConversationRepository.deleteAdvancedAutoConversation(
                    applicationContext,
                    ce.autoConversationId
                )
            }

            else -> {}
        }
        ce.date = Date(System.currentTimeMillis())
        applyGroupSenderFlags(ce)
        handleSentEntity(ce, false)
    }

    private fun recordReplyDelay(index: Int) {
        synchronized(replyDelays) { replyDelays.add(index) }
    }

    /**
     * Returns the auto reply at currentTypingIndex under the list's lock. An out-of-range index
     * first resets to 0. Example: size 3, index 3 becomes 0. An empty list throws on access, which
     * is caught and returns null.
     */
    private fun getCurrentConversationEntity(): ConversationEntity? {
        var entity: ConversationEntity?
        synchronized(autoConversations) {
            try {
                if (currentTypingIndex < 0 || currentTypingIndex >= autoConversations.size) {
                    currentTypingIndex = 0
                }
                entity = autoConversations[currentTypingIndex]
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        return entity
    }

    /**
     * Every new row starts as SEEN and tied to the current contact, or to -1 while the contact is
     * missing. Callers set type, direction and date.
     */
    private fun createBlankEntity(): ConversationEntity {
        val entity = ConversationEntity()
        entity.contactId = contact?.id ?: -1
        entity.messageStatus = ConversationEntity.MessageStatus.SEEN
        return entity
    }

    /**
     * SUB_DIR is the contact id as text. A null contact gives the string "null".
     */
    private fun buildMediaBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("SUB_DIR", contact?.id.toString())
        return bundle
    }

    /**
     * Opens the camera or the media picker through launcher. The chosen file returns through
     * handlePickedMedia.
     */
    private fun openVideoLibrary(useCamera: Boolean) {
        val bundle = buildMediaBundle()
        bundle.putInt("INTENT_TYPE", 1003)
        ActivityNavigator.openCameraOrMediaPicker(this, bundle, launcher, useCamera)
    }

    /**
     * Builds a text row stamped now. Outgoing rows, and incoming rows in one-to-one chats, go
     * straight to handleSentEntity. Incoming rows in a group, or while the contact is null, wait
     * for the member dialog.
     */
    private fun sendTextMessage(text: String, isOutgoing: Boolean = true) {
        if (conversations == null) {
            conversations = mutableListOf()
        }
        scrollToBottom = true
        ensureTodayDivider()
        val entity = createBlankEntity()
        entity.text = text
        entity.date = Date(System.currentTimeMillis())
        entity.conversationType =
            if (isOutgoing) ConversationEntity.ConversationType.OUTGOING else ConversationEntity.ConversationType.INCOMING
        // isGroup != false is also true for a null contact, so the member dialog is the fallback
        // when the contact type is unknown.
        if (!isOutgoing && contact?.isGroup != false) {
            GroupMemberDialog2.create(1, entity, false, this)
                .show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
        } else {
            // -1 marks a row without a group member before the continuation check.
            entity.groupMemberId = -1
            applyGroupSenderFlags(entity)
            handleSentEntity(entity, false)
        }
    }

    /**
     * Builds a media row stamped now. Direction follows senderMode, or a dialog when it is off.
     * fileName names the stored media, and duration is passed through unchanged. The only callers
     * here pass null.
     */
    private fun sendMediaMessage(
        fileName: String?,
        path: String?,
        mediaType: MediaPickerActivity.MediaType,
        duration: String?
    ) {
        scrollToBottom = true
        ensureTodayDivider()
        val entity = createBlankEntity()
        entity.messageType = ConversationEntity.MessageType.fromMediaType(mediaType)
        entity.mediaName = fileName
        // The original path is kept in the row text.
        entity.text = path
        entity.duration = duration
        entity.date = Date(System.currentTimeMillis())
        // A null contact fails this check and takes the group branch.
        if (contact?.isGroup == false) {
            if (senderMode) {
                entity.conversationType = ConversationEntity.ConversationType.OUTGOING
                applyGroupSenderFlags(entity)
                handleSentEntity(entity, false)
            } else {
                ThemedDialogBuilder(this)
                    .setTitle(getString(2131951942))
                    .setCancelable(false)
                    .setNegativeButton(getString(2131952096)) { _, _ ->
                        entity.conversationType = ConversationEntity.ConversationType.INCOMING
                        applyGroupSenderFlags(entity)
                        handleSentEntity(entity, false)
                    }
                    .setPositiveButton(getString(2131952041)) { _, _ ->
                        entity.conversationType = ConversationEntity.ConversationType.OUTGOING
                        applyGroupSenderFlags(entity)
                        handleSentEntity(entity, false)
                    }.show()
            }
        } else {
            if (senderMode) {
                entity.conversationType = ConversationEntity.ConversationType.OUTGOING
                applyGroupSenderFlags(entity)
                handleSentEntity(entity, false)
            } else {
                showMessageEditDialog(entity)

            }
        }
    }

    /**
     * Stores the auto-conversation tutorial flag and stops further tutorial prompts during this
     * session.
     */
    private fun markTutorialSeen() {
        GeneralPreferences.getInstance().setClassFlag(applicationContext, "TUTORIAL_CHECKOUT_AUTO_CONVERSATION", true)
        showAutoTutorial = false
    }

    /**
     * Hands the whole list, contact and member map to the repository to recompute the continuation
     * flags.
     */
    private fun saveConversations() {
        DataRepository.updateContinuationFlags(
            applicationContext,
            conversations, contact, groupMembers
        )
    }

    /**
     * writeType 1, 2 or 3 picks the visible input layout and the EditText that the send buttons
     * read. Any other value changes neither, so messageInput can stay null and the sends then find
     * empty text.
     */
    private fun setupMessageContainers() {
        when (AppSettingsStore.getInstance().writeType) {
            1 -> {
                findViewById<RelativeLayout>(R.id.rlMessageContainer1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llMessageContainer2).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlMessageContainer3).visibility = View.GONE
                messageInput = findViewById(R.id.etMessage1)
            }

            2 -> {
                findViewById<RelativeLayout>(R.id.rlMessageContainer1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llMessageContainer2).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlMessageContainer3).visibility = View.GONE
                messageInput = findViewById(R.id.etMessage2)
            }

            3 -> {
                findViewById<RelativeLayout>(R.id.rlMessageContainer1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llMessageContainer2).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlMessageContainer3).visibility = View.VISIBLE
                messageInput = findViewById(R.id.etMessage3)
            }
        }
    }

    /**
     * Redraws the header from the current contact. The first step also picks the input layout, so
     * layout changes from settings apply on every header refresh.
     */
    private fun updateHeaderViews() {
        setupMessageContainers()
        findViewById<TextView>(R.id.tvUserName).text = contact?.userName
        if (!TextUtils.isEmpty(contact?.name)) {
            findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvName).text = contact?.name
        } else {
            findViewById<TextView>(R.id.tvName).visibility = View.GONE
        }
        // Groups show two profile pictures side by side, from profilePic and secondProfilePic.
        // One-to-one chats show a single picture.
        if (contact?.isGroup == true) {
            findViewById<RelativeLayout>(R.id.rlGroupProfilePicContainer).visibility =
                View.VISIBLE
            findViewById<CircleImageView>(R.id.civProfilePic).visibility = View.GONE
            ImageCache.displayImage(
                applicationContext, contact?.profilePic, null, ImageCache.Companion.ImageType.PROFILE,
                2131230913, findViewById<CircleImageView>(R.id.civProfilePicGroup1), true, true
            )
            ImageCache.displayImage(
                applicationContext, contact?.secondProfilePic, null, ImageCache.Companion.ImageType.PROFILE,
                2131230913, findViewById<CircleImageView>(R.id.civProfilePicGroup2), true, true
            )
        } else {
            findViewById<RelativeLayout>(R.id.rlGroupProfilePicContainer).visibility =
                View.GONE
            findViewById<CircleImageView>(R.id.civProfilePic).visibility = View.VISIBLE
            ImageCache.displayImage(
                applicationContext, contact?.profilePic, null, ImageCache.Companion.ImageType.PROFILE,
                2131230913, findViewById<CircleImageView>(R.id.civProfilePic), true, true
            )
        }

        findViewById<SplitBorderLayout>(R.id.splitBorderLayout).setShowBorder(
            contact?.showBorder ?: false
        )

        if (contact?.onlineStatus == ContactEntity.OnlineStatus.ACTIVE_NOW) {
            findViewById<View>(R.id.onlineIndicator).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.onlineIndicator).visibility = View.GONE
        }
        if (contact?.isVerified == true) {
            // The verified badge is sized to 17dp and drawn at the end of the username with 10px
            // padding. Unverified contacts get all compound drawables cleared.
            val iconSize = ContactMenuHelper.dpToPx(applicationContext, 17F).toInt()
            val d: Drawable? = ContextCompat.getDrawable(this, 2131231460)

            d?.setBounds(0, 0, iconSize, iconSize)
            findViewById<TextView>(R.id.tvUserName)
                .setCompoundDrawables(null, null, d, null)
            findViewById<TextView>(R.id.tvUserName).compoundDrawablePadding = 10
        } else {
            findViewById<TextView>(R.id.tvUserName)
                .setCompoundDrawables(null, null, null, null)
        }
    }

    /**
     * Despite its name, it opens the auto-conversation screen for this contact. It also marks the
     * pending tutorial seen, since the tutorial points at that entry.
     */
    private fun openContactInfo() {
        if (showAutoTutorial) {
            markTutorialSeen()
        }
        contact?.let {
            ActivityNavigator.openAutoConversation(this, it)
        }
    }

    /**
     * Groups and single contacts open different profile screens.
     */
    private fun openContactDetails(entity: ContactEntity) {
        if (!entity.isGroup) {
            ActivityNavigator.openContactProfile(this, entity, null)
        } else {
            ActivityNavigator.openGroupProfile(this, entity, null)
        }
    }

    /**
     * The observer stays active for the whole life of the activity. Only the first emission, while
     * contact is still null, runs setupContact. Later emissions update the header and the
     * adapter's contact in place.
     */
    private fun loadContact(id: Long) {
        DataRepository
            .getContactById(applicationContext, id)
            .observe(this) { userEntity ->
                val firstLoad = contact == null
                contact = userEntity
                if (firstLoad) {
                    setupContact()
                } else {
                    try {
                        updateHeaderViews()
                        if (adapter != null) {
                            adapter?.setContact(contact)
                            // Forced false so the refresh below scrolls because of its argument,
                            // not because of a pending send.
                            scrollToBottom = false
                            refreshConversationList(true)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
    }

    /**
     * One-shot read of the linked video: the observer removes itself after the first value. A null
     * id skips the read.
     */
    private fun observeVideoCall(videoCallId: Long?) {
        videoCallId?.let {
            val liveData = DataRepository.VideoCallRepository.getVideoCall(applicationContext, videoCallId)
            liveData.observe(this, object : androidx.lifecycle.Observer<VideoCallLibraryEntity?> {
                override fun onChanged(t: VideoCallLibraryEntity?) {
                    videoCallEntity = t
                    liveData.removeObserver(this)
                }
            })
        }
    }

    /**
     * With the required permissions, it starts the call with this contact and the linked video's
     * URI, null if none. Without them, only a forced call requests them under 5015, and
     * onRequestPermissionsResult retries unforced.
     */
    private fun startVideoCall(force: Boolean) {
        val perm = PermissionManager.getInstance()
        if (perm.hasPermissions(applicationContext, true)) {
            val bndl = Bundle()
            bndl.putLong("CONTACT_ID", contact?.id ?: -1)
            bndl.putString("VIDEO_URI", videoCallEntity?.videoUri)
            bndl.putBoolean("IS_VIDEO_CALL", true)
            ActivityNavigator.startCall(this, bndl)
        } else if (force) {
            perm.requestCameraAndStorage(this, "Permission Required", 5015)
        }
    }

    /**
     * With storage permission it takes a screenshot and passes the path to consumer, after a media
     * scan when saveToGallery is set. Without it, only a forced call requests the permission under
     * requestCode, and the consumer is not called.
     */
    private fun checkPermissionFor(
        force: Boolean,
        requestCode: Int,
        saveToGallery: Boolean,
        consumer: (String?) -> Unit
    ) {
        val perm = PermissionManager.getInstance()

        if (perm.hasStoragePermission(applicationContext)) {
            AppInstallHelper.takeScreenshot(this) { path ->
                if (saveToGallery) {
                    // A null path skips the scan, but consumer still gets the null.
                    path?.let { AppUtils.scanMediaFile(this, it) }
                }
                consumer(path)
            }
        } else if (force) {
            perm.requestStoragePermission(this, "Permission Required", requestCode)
        }
    }

    /**
     * Creates a fresh member map, then observes the members. Every emission rebuilds the adapter,
     * because applyGroupMembers ends in setupMessageAdapter.
     */
    private fun loadGroupMembers() {
        groupMembers = LongSparseArray()
        DataRepository.GroupMemberRepository
            .getGroupMembers(applicationContext, contact?.id ?: -1)
            .observe(this) { members -> setupMemberLoad(members) }
        // Groups hide the bookmark button.
        findViewById<AppCompatImageView>(R.id.ibBookmark).visibility = View.GONE
    }

    /**
     * Hops to the UI thread, because applyGroupMembers changes views through setupMessageAdapter.
     */
    private fun setupMemberLoad(members: List<GroupMemberEntity>?) {
        runOnUiThread {
            applyGroupMembers(members)
        }
    }

    /**
     * Adds or overwrites members by id, so members removed from the group stay in the map until it
     * is recreated.
     */
    private fun applyGroupMembers(members: List<GroupMemberEntity>?) {
        if (members != null) {
            var temp = 10
            for (member in members) {
                groupMembers?.put(member.id, member)
                // only the first ten members have their picture read here
                if (temp > 0) {
                    member.profilePic
                    temp--
                }
            }
        }
        // Runs even for a null list, so the adapter always exists after the first member emission.
        setupMessageAdapter()
    }

    /**
     * Shows the watermark notice with its own button listener. Pressing it starts the tutorial if
     * that is still due. Failures are only logged.
     */
    private fun showTutorialTip() {
        try {
            showAlertDialog(
                0,
                getString(R.string.funsta),
                getString(R.string.wmark),
                getString(2131952134),
                null,
                null,
                2131231049,
                object : MessageDialog2.ButtonListener {
                    override fun onButtonClicked(requestCode: Int, which: Int) {
                        if (showTutorial) {
                            showTutorial()
                        }
                    }
                }
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Highlights the placeholder date row and stores the class flag, so neither this tutorial nor
     * the send-button one returns.
     */
    private fun showTutorial() {
        try {
            TapTargetHelper.getInstance().showForRect(
                this,
                findViewById<RelativeLayout>(R.id.rlDummyDateContainerForTutorial),
                getString(2131952275), "", true, false, true, this
            )
            GeneralPreferences.getInstance().setClassFlag(applicationContext, ConversationActivity::class.java.simpleName, true)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the send-button tutorial after the given delay. The flag is stored at once, before the
     * tap target appears, so typing again won't queue another one.
     */
    private fun showMessageTutorial(anchor: View, delay: Long) {
        try {
            anchor.postDelayed({
                showWatermarkTutorial(anchor)
            }, delay)
            showTutorial = false
            GeneralPreferences.getInstance().setClassFlag(applicationContext, ConversationActivity::class.java.simpleName, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Request code that onButtonClicked matches for the video library prompt.
         */
        private const val videoLibraryRequestCode = 501

        /**
         * Accessors for the advanced auto-reply observers in this package.
         */
        fun getAdvancedAutoConversations(activity: ConversationActivity): MutableList<AdvancedAutoConversationEntity> =
            activity.advancedAutoConversations

        /**
         * Lets code outside this class reschedule the advanced replies with the same drop-or-run
         * rule for past TIME triggers.
         */
        fun scheduleAutoSendFor(activity: ConversationActivity, removeIfExceedTime: Boolean) =
            activity.scheduleAdvancedEntity(removeIfExceedTime)
    }
}
