/*
 * Lets the user script an automatic conversation for one contact or group, storing each entry
 * through DataRepository and showing the entries in a RecyclerView. onCreate reads the contact id,
 * and loadContact observes that contact. On the first emission it loads group members for a group
 * and then the entry list; later emissions only re-bind the adapter. New entries come from
 * createDraftEntity, are marked against the last in-memory entry by markContinuation, and are
 * saved. The screen changes only when the observed list emits again; refreshList then chooses how
 * to notify the adapter from the insertPending and changePending flags. For group messages, the
 * sender is picked in GroupMemberDialog2, which answers through onMemberSelected.
 */
package com.tellavio.instafake.funsta

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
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
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.collection.LongSparseArray
import androidx.recyclerview.widget.RecyclerView
import ads.AnalyticsManager
import ads.AppSettingsStore
import ads.GeneralPreferences
import ads.PermissionManager
import ads.TapTargetHelper
import app.adapters.AutoConversationAdapter
import app.common.ActivityNavigator
import app.common.AppInstallHelper
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.repository.DataRepository
import observers.ChangeNotifier
import com.tellavio.instafake.funsta.dialogs.GroupMemberDialog2
import com.tellavio.instafake.funsta.dialogs.MessageDialog2
import com.tellavio.instafake.funsta.dialogs.TextInputDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.room.entities.AutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.ConversationState
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.Direction
import com.tellavio.instafake.funsta.room.entities.ConversationEntity.Kind
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CircleImageView
import java.util.Date
import java.util.Observable
import java.util.Observer

class AddAutoConversationActivity : AdBannerActivity(), GroupMemberDialog2.OnMemberSelectedListener, Observer, TapTargetHelper.OnTargetListener, TextInputDialog.TextEditListener, MessageDialog2.ButtonListener {
    /**
     * True until the tutorial dialog has been shown once; onCreate decides this from a stored
     * preference flag.
     */
    private var showTutorial = false
    private var contact: ContactEntity? = null
    /**
     * The one list instance handed to the adapter. Observers clear and refill it in place, so the
     * adapter always reads the current rows without being rebuilt.
     */
    private var conversations: MutableList<AutoConversationEntity>? = null
    private var adapter: AutoConversationAdapter? = null
    /**
     * Group members keyed by id, used to resolve each incoming entry's senderId. It is created
     * only in loadGroupMembers, so it stays null for a non-group contact.
     */
    private var memberMap: LongSparseArray<GroupMemberEntity>? = null
    /**
     * Set when an edit returns RESULT_OK. The next list emission consumes it and calls
     * onDataRefreshed.
     */
    private var reloadPending = false
    /**
     * Marks that the next refresh should animate a single append at the end of the list instead of
     * reloading everything.
     */
    private var insertPending = false
    /**
     * Marks that the rows in pendingPositions need their state rewritten and redrawn on the next
     * refresh.
     */
    private var changePending = false
    private val pendingPositions: MutableList<Int> = ArrayList()
    /**
     * Read by the list observer to decide whether to scroll to the last row, then reset to false,
     * so only the emission that follows a new message scrolls.
     */
    private var scrollToBottom = true

    /**
     * Only a RESULT_OK from the picker is handled; a cancelled pick sends nothing.
     */
    private val mediaPickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            handleMediaResult(it.data)
        }
    }

    /**
     * Opens the editor for one stored entry, and the result comes back in onActivityResult under
     * REQUEST_CODE_EDIT_CONVERSATION. For an incoming entry in a group, the sender is looked up in
     * memberMap by senderId and passed along. Outgoing entries and non-group contacts get no
     * member extra.
     */
    private fun openEditConversation(entity: AutoConversationEntity) {
        val intent = Intent(this, EditConversationActivity::class.java)
        intent.putExtra("CONVERSATION_ID", entity.id)
        contact?.let {
            if (it.isGroup) {
                intent.putExtra("IS_GROUP", true)
                if (entity.direction === Direction.INCOMING) {
                    var member: GroupMemberEntity? = null
                    try {
                        memberMap?.let {
                            member = it.get(entity.senderId)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    member?.let { intent.putExtra("GROUP_MEMBER", it as Parcelable) }
                }
            }
        }
        intent.putExtra("IS_AUTO_CONVERSATION", true)
        startActivityForResult(intent, REQUEST_CODE_EDIT_CONVERSATION)
    }

    /**
     * The SUB_DIR string is the contact id, which the picker and ImageCache use to group media
     * files per contact.
     */
    private fun createArgsBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("SUB_DIR", contact?.id.toString())
        return bundle
    }

    /**
     * MenuBuilder and MenuPopupHelper are restricted AppCompat APIs, so the lint warning is
     * suppressed. The popup is built by hand so that icons can be forced to show and one title can
     * be tinted.
     */
    @SuppressLint("RestrictedApi")
    private fun showOverflowMenu(anchor: View) {
        val menuBuilder = MenuBuilder(this)
        MenuInflater(this).inflate(R.menu.conversation_menu, menuBuilder)
        val optionsMenu = MenuPopupHelper(this, menuBuilder, anchor)
        val setting24Hr = menuBuilder.findItem(R.id.menu_setting_24_hr)
        // bool24HrSetting is compared with false, so both true and null show the item as checked.
        setting24Hr.isChecked = AppSettingsStore.instance.bool24HrSetting != false
        // With the legacy flag set, ContactMenuHelper adds its own items. Otherwise the popup is
        // forced to draw item icons.
        if (AppSettingsStore.instance.isLegacyFlag) {
            ContactMenuHelper.populateMenu(this, menuBuilder)
        } else {
            optionsMenu.setForceShowIcon(true)
        }
        // A failure while tinting the advanced item is only logged, and the menu still opens.
        try {
            val itemAdvanced = menuBuilder.findItem(R.id.menu_advanced)
            val sb = SpannableString(getString(R.string.advanced_auto_reply))
            sb.setSpan(ForegroundColorSpan(Color.RED), 0, sb.length, 0)
            itemAdvanced.setTitle(sb)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        menuBuilder.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                val itemId = item.itemId
                when (itemId) {
                    R.id.menu_advanced -> showAdvancedDialog()
                    // Passes true only when the current setting is exactly false. For example,
                    // false becomes true, and both true and null become false, which matches how
                    // the check mark is drawn.
                    R.id.menu_setting_24_hr -> AppSettingsStore.instance.setTimeFormat(
                        applicationContext,
                        AppSettingsStore.instance.bool24HrSetting == false
                    )
                    else -> return false
                }
                return true
            }

            override fun onMenuModeChange(menu: MenuBuilder) {}
        })
        optionsMenu.show()
    }

    /**
     * Attaches the layout manager and text watcher, and sends every button click to onClick below.
     */
    private fun setupListeners() {
        AppUtils.getDensity(applicationContext)
        val layoutManager = WrapContentLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvConversation).layoutManager = layoutManager
        findViewById<EditText>(R.id.etMessage).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // While the input holds any text, the camera, attach and favourite buttons are hidden.
            // They reappear once the text is empty again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    findViewById<View>(R.id.ivCamera).visibility = View.GONE
                    findViewById<View>(R.id.btAttach).visibility = View.GONE
                    findViewById<View>(R.id.btFavourite).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.ivCamera).visibility = View.VISIBLE
                    findViewById<View>(R.id.btAttach).visibility = View.VISIBLE
                    findViewById<View>(R.id.btFavourite).visibility = View.VISIBLE
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<View>(R.id.ibSendOutGoing)
            .setOnClickListener(this)
        findViewById<View>(R.id.ibMore).setOnClickListener(this)
        findViewById<View>(R.id.ibDeleteAll).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.civProfilePic)
            .setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlProfilePicContainer)
            .setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlNameInnerContainer)
            .setOnClickListener(this)
        findViewById<View>(R.id.btFavourite).setOnClickListener(this)
        findViewById<View>(R.id.btAttach).setOnClickListener(this)
        findViewById<View>(R.id.ivCamera).setOnClickListener(this)
    }

    /**
     * Observes the contact. logonce is true only while contact is still null, so a first emission
     * that is itself null is treated as first again later. On the first real contact, a group
     * loads its members first, because setGroupMembers builds the list only after memberMap is
     * filled. Other contacts load the list directly. Later emissions push the new contact into the
     * existing adapter and refresh without scrolling; a failure there is dropped.
     */
    private fun loadContact(id: Long) {
        DataRepository.getContactById(applicationContext, id)
            .observe(this) { contactEntity: ContactEntity? ->
                val logonce = contact == null
                contact = contactEntity
                bindContactHeader()
                if (logonce) {
                    if (contact != null && contact!!.isGroup) {
                        loadGroupMembers()
                    } else {
                        loadConversations()
                    }
                } else {
                    try {
                        if (adapter != null) {
                            adapter!!.applyContact(contact)
                            scrollToBottom = false
                            refreshList(true)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
    }

    /**
     * Runs the notify work in a post on the RecyclerView so it happens after the current frame
     * rather than inside an observer callback. An insert takes priority over queued changes, and
     * queued changes take priority over a full reload. After an outgoing insert that also queued a
     * position, the insert is handled first and the queued change waits for a later refresh.
     */
    private fun refreshList(scrollToLast: Boolean) {
        if (adapter == null || findViewById<RecyclerView>(R.id.rvConversation) == null) {
            return
        }
        findViewById<RecyclerView>(R.id.rvConversation).post(Runnable {
            try {
                val total =
                    if (conversations == null) 0 else conversations!!.size
                // For example, with five rows after the append, row 4 is announced as inserted and
                // the list scrolls to it. With an empty list, only the flag is cleared.
                if (insertPending) {
                    if (conversations != null && total > 0) {
                        if (adapter != null) {
                            adapter!!.notifyItemInserted(total - 1)
                        }
                        (findViewById<View>(R.id.rvConversation) as RecyclerView).scrollToPosition(total - 1)
                    }
                    insertPending = false
                } else if (changePending) {
                    try {
                        try {
                            // A queued position at or past the current size is skipped. The entity
                            // at each valid position takes the current global conversation state
                            // before it is redrawn.
                            for (pos in pendingPositions) {
                                if (pos < total) {
                                    val entity = conversations?.get(pos)
                                    entity?.state = AppSettingsStore.instance.conversationState
                                    if (adapter != null) {
                                        adapter!!.notifyItemChanged(pos)
                                    }
                                }
                            }
                            // changePending is reset only if every position was processed. The
                            // finally block empties pendingPositions either way.
                            changePending = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } finally {
                        pendingPositions.clear()
                    }
                } else {
                    // This is the fallback for a reload or an outside change: every row is
                    // rebound, and the list scrolls to the last row only when the caller asked for
                    // it.
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                    if (scrollToLast) {
                        (findViewById<View>(R.id.rvConversation) as RecyclerView).scrollToPosition(total - 1)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * The insert flag is set before saving, so the emission triggered by the save is shown as a
     * single append. For an outgoing entry, the position it will take is queued too. For example,
     * with three rows loaded it queues position 3.
     */
    private fun insertEntity(ac: AutoConversationEntity) {
        try {
            insertPending = true
            if (ac.direction == Direction.OUTGOING) {
                queuePosition(if (conversations == null) 0 else conversations!!.size)
            }
            persistConversation(ac)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Runs on the UI thread because it fills memberMap and touches the adapter. Members are stored
     * by id, replacing any earlier entry with the same id. prefetch counts down from 10, so
     * profilePic is read only for the first ten members of each emission.
     */
    private fun setGroupMembers(data: List<GroupMemberEntity>?) {
        runOnUiThread {
            var prefetch = 10
            data?.let {
                for (member in it) {
                    memberMap?.put(member.id, member)
                    if (prefetch > 0) {
                        member.profilePic
                        prefetch--
                    }
                }
            }
            // The first member emission builds the adapter through loadConversations; later ones
            // refresh it.
            if (adapter == null) loadConversations() else refreshList(false)
        }
    }

    /**
     * Asks which member sent this entry, using dialog id 1. The choice returns through
     * onMemberSelected.
     */
    private fun showMemberDialog(ac: ConversationEntity) {
        val dlg = GroupMemberDialog2.FACTORY.create(1, ac, false, this)
        dlg.show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
    }

    /**
     * Same member dialog as above, started from an auto-conversation entry.
     */
    private fun showAutoMemberDialog(ac: AutoConversationEntity) {
        val dlg = GroupMemberDialog2.FACTORY.create(1, ac, false, this)
        dlg.show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
    }

    /**
     * Only saves the entry. The screen updates when the observed list emits again.
     */
    private fun persistConversation(ac: AutoConversationEntity) {
        DataRepository.AutoConversationRepository.saveAutoConversation(applicationContext, ac)
    }

    /**
     * Reads the picker result extras IMAGE_NAME, IMAGE_CAPTION and MEDIA_TYPE. Without a path,
     * nothing is sent, and any exception while reading the extras is dropped.
     */
    private fun handleMediaResult(intent: Intent?) {
        intent ?: return
        try {
            val path = intent.getStringExtra("IMAGE_NAME")
            val caption = intent.getStringExtra("IMAGE_CAPTION")
            val mediaType = intent.getSerializableExtra("MEDIA_TYPE") as MediaPickerActivity.MediaType
            path?.let {
                sendMediaMessage(path= it, caption = caption, type = mediaType)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The chosen media is sent before the base class clears its selection.
     */
    override fun clearSelectedMedia(media: MediaItem?) {
        handleSelectedMedia(media)
        super.clearSelectedMedia(media)
    }

    /**
     * Sends a media entry only when the item has both a path and a media type.
     */
    private fun handleSelectedMedia(media: MediaItem?) {
        media ?: return
        val path = media.path
        val caption = media.caption
        val mediaType = media.mediaType
        path?.let { p ->
            mediaType?.let {
                sendMediaMessage(path = p, caption = caption, type = it)
            }
        }
    }

    /** Message routines  */

    private fun sendMessage(text: String, outgoing: Boolean) {
        // Sets up the list if needed, then builds a new entry with the current time. Outgoing
        // entries and non-group entries use senderId -1 and are inserted at once. An incoming
        // entry for a group, or for a contact not yet loaded, first goes through the member dialog
        // to choose its sender.
        if (conversations == null) {
            conversations = ArrayList()
        }
        scrollToBottom = true
        val entity = createDraftEntity()
        entity.text = text
        entity.timestamp = Date(System.currentTimeMillis())
        entity.direction = (if (outgoing) Direction.OUTGOING else Direction.INCOMING)
        if (outgoing || (contact != null && !contact!!.isGroup)) {
            entity.senderId = (-1L)
            markContinuation(entity)
            insertEntity(entity)
            return
        }
        showAutoMemberDialog(entity)
    }

    /**
     * Completes a message that waited for a sender choice, working on a new AutoConversationEntity
     * built from the dialog's entity. Member id -1 stands for the user and turns the entry
     * outgoing; any other id makes it incoming from that member. With a null member, nothing is
     * saved. The entry is saved without insertPending, so its emission triggers a full reload.
     */
    override fun onMemberSelected(dialogId: Int, member: GroupMemberEntity?, ac: ConversationEntity?) {
        ac?.let {
            val entity = AutoConversationEntity(it)
            member?.let {
                if (member.id == -1L) {
                    entity.direction = (Direction.OUTGOING)
                } else {
                    entity.direction = (Direction.INCOMING)
                    entity.senderId = (member.id)
                }
                markContinuation(entity)
                scrollToBottom = true
                persistConversation(entity)
            }
        }
    }

    /**
     * Binds the adapter to the shared list together with the current contact and memberMap. The
     * list is then observed: each emission replaces the contents in place, scrolls only if
     * scrollToBottom was set, and resets that flag. The progress overlay is hidden after an
     * emission whether or not it carried data.
     */
    private fun loadConversations() {
        if (conversations == null) {
            conversations = ArrayList()
        }
        adapter = AutoConversationAdapter(conversations, contact, memberMap, this, null)
        findViewById<RecyclerView>(R.id.rvConversation).adapter = adapter
        DataRepository.AutoConversationRepository.getAutoConversations(
            contact?.id ?: -1L, applicationContext
        ).observe(this) { conversations: List<AutoConversationEntity>? ->
            conversations?.let {
                this.conversations?.clear()
                this.conversations?.addAll(it)
                refreshList(scrollToBottom)
                scrollToBottom = false
            }
            findViewById<RelativeLayout>(R.id.rlProgress).post {
                try {
                    findViewById<RelativeLayout>(R.id.rlProgress).visibility = View.GONE
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // An edit that returned RESULT_OK is followed up here once, after the reloaded rows
            // are in place.
            if (reloadPending) {
                reloadPending = false
                onDataRefreshed()
            }
        }
    }

    private fun onDataRefreshed() {
    }

    /**
     * memberMap is created before observing, so the adapter built later in setGroupMembers gets
     * the filled map. Each emission adds to the map and refreshes the list.
     */
    private fun loadGroupMembers() {
        memberMap = LongSparseArray<GroupMemberEntity>()
        DataRepository.GroupMemberRepository.getGroupMembers(applicationContext, contact?.id ?: -1L)
            .observe(this) { data: List<GroupMemberEntity>? ->
                setGroupMembers(
                    data
                )
            }
    }

    /**
     * The keyboard is hidden for every click except the send button, so typing can continue after
     * sending.
     */
    override fun onClick(v: View?) {
        if (v?.id != R.id.ibSendOutGoing) {
            AppUtils.hideKeyboard(this, v)
        }
        if (v == null) {
            return
        }
        when (v.id) {
            R.id.civProfilePic, R.id.rlProfilePicContainer -> openContactProfile(
                contact
            )
            R.id.ibMore -> showOverflowMenu(v)
            // Asks for confirmation, then deletes every listed entry and its stored files.
            R.id.ibDeleteAll -> try {
                ThemedDialogBuilder(this)
                    .setTitle(R.string.delete_edits)
                    .setMessage(R.string.delete_edits_confirm)
                    .setPositiveButton(R.string.option_ok) { _, _ ->
                        conversations?.let { list ->
                            try {
                                // The asynchronous file deletion gets a copied snapshot, because
                                // the live list is cleared and refilled in place whenever the
                                // repository emits.
                                val ac = ArrayList<AutoConversationEntity>()
                                ac.addAll(list)
                                if (contact != null) {
                                    ImageCache.deleteAutoConversationFilesAsync(
                                        applicationContext,
                                        ac,
                                        contact!!.id
                                    )
                                }
                                try {
                                    DataRepository.AutoConversationRepository.deleteAutoConversations(
                                        applicationContext, list
                                    )
                                } catch (ex1: Exception) {
                                    ex1.printStackTrace()
                                }
                            } catch (ex1: Exception) {
                                ex1.printStackTrace()
                            }
                        }
                    }
                    .setNegativeButton(R.string.option_cancel, null)
                    .show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            R.id.btCancel -> onBackPressed()
            R.id.btFavourite -> sendFavourite()
            R.id.btAttach -> openMediaChooser(true, false)
            R.id.ivCamera -> openMediaChooser(true, true)
            // An empty input does nothing. Otherwise the text is sent with outgoing set to false,
            // so in a group it goes through the member dialog, and the input is cleared.
            R.id.ibSendOutGoing -> if (!TextUtils.isEmpty(
                    findViewById<EditText>(R.id.etMessage).text
                )
            ) {
                sendMessage(findViewById<EditText>(R.id.etMessage).text.toString(), false)
                findViewById<EditText>(R.id.etMessage).setText("")
            }
            // The delete button's tag holds its entry. The row is removed by id, and any media
            // file is removed from the contact's media folder.
            R.id.deleteButton -> try {
                val entity = v.tag
                if (entity is AutoConversationEntity) {
                    val ac = entity
                    DataRepository.AutoConversationRepository
                        .deleteAutoConversation(applicationContext, ac.id)
                    val path = ac.mediaPath
                    if (path != null) {
                        ImageCache.deleteMediaFile(
                            applicationContext, path,
                            contact?.id.toString(), ImageType.MEDIA
                        )
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            // A tap on a row opens the editor for the entry stored in the row's tag.
            R.id.rootLayout -> try {
                val entity = v.tag
                if (entity is AutoConversationEntity) {
                    // The item must carry its position tag; a missing one aborts the click
                    v.getTag(com.github.appintro.R.id.position) as Int
                    openEditConversation(entity)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Adds an incoming favourite entry. A group, or a contact not yet loaded, picks the sender
     * through the member dialog. Otherwise the entry is stamped with senderId -1 and inserted at
     * once.
     */
    private fun sendFavourite() {
        if (prepareLastMessage()) {
            scrollToBottom = true
            val entity = createDraftEntity()
            entity.direction = (Direction.INCOMING)
            entity.kind = (Kind.FAVOURITE)
            entity.timestamp = Date(System.currentTimeMillis())
            if (contact == null || contact!!.isGroup) {
                showMemberDialog(entity)
            } else {
                entity.senderId = (-1L)
                markContinuation(entity)
                insertEntity(entity)
            }
        }
    }

    /**
     * Nothing is queued while the global state is SENT, since new entries already carry that
     * state. Any other state queues the position so refreshList can apply that state to the new
     * row.
     */
    private fun queuePosition(position: Int) {
        val ac = AppSettingsStore.instance.conversationState
        if (ac != ConversationState.SENT) {
            synchronized(pendingPositions) { pendingPositions.add(position) }
            changePending = true
        }
    }

    /**
     * With storage permission, the camera or the picker opens with INTENT_TYPE 1003 and the
     * per-contact folder. Without it, permission is requested under 5003 for the camera or 5002
     * for the gallery, but only when firstTime is true.
     */
    private fun openMediaChooser(firstTime: Boolean, isCamera: Boolean) {
        if (PermissionManager.instance.hasStoragePermission(applicationContext)) {
            val bundle = createArgsBundle()
            bundle.putInt("INTENT_TYPE", 1003)
            ActivityNavigator.openCameraOrMediaPicker(
                this,
                bundle,
                mediaPickerLauncher,
                isCamera
            )
        } else {
            val requestCode = if (isCamera) 5003 else 5002
            if (firstTime) {
                PermissionManager.instance.requestStoragePermission(
                    this,
                    "Permission Required", requestCode
                )
            }
        }
    }

    /**
     * Always returns true, so a favourite can follow any entry, including on an empty list.
     */
    private fun prepareLastMessage(): Boolean {
        if (conversations != null && conversations!!.size > 0) {
            // The last message's kind is read, but a favourite may follow any message
            conversations!![conversations!!.size - 1].kind
        }
        return true
    }

    /**
     * Flags the new entry as continuing the previous bubble. In a group, the direction must match
     * and the entry must be outgoing or from the same sender. For example, incoming from member 7
     * after incoming from member 7 continues, but incoming from member 9 does not. For other
     * contacts, a matching direction is enough. An empty list never continues.
     */
    private fun markContinuation(ac: AutoConversationEntity) {
        if (conversations != null && conversations!!.size > 0) {
            val prev = conversations!![conversations!!.size - 1]
            if (contact != null && contact!!.isGroup) {
                if (ac.direction === prev.direction &&
                    (ac.direction === Direction.OUTGOING || ac.senderId == prev.senderId)
                ) {
                    ac.isContinued = true
                }
            } else if (ac.direction === prev.direction) {
                ac.isContinued = true
            }
        }
    }

    /**
     * duration defaults to null and neither caller passes one. For a non-group contact the media
     * is inserted as incoming, without markContinuation and with the default senderId. A group, or
     * a contact not yet loaded, picks the sender through the member dialog.
     */
    private fun sendMediaMessage(
        path: String, caption: String?, type: MediaPickerActivity.MediaType,
        duration: String? = null
    ) {
        scrollToBottom = true
        val entity = createDraftEntity()
        entity.kind = (Kind.fromMediaType(type))
        entity.mediaPath = path
        entity.text = caption
        entity.duration = duration
        entity.timestamp = Date(System.currentTimeMillis())
        if (contact != null && !contact!!.isGroup) {
            entity.direction = (Direction.INCOMING)
            insertEntity(entity)
        } else {
            showAutoMemberDialog(entity)
        }
    }

    /**
     * Shows the contact's name and profile picture, falling back to the default profile drawable.
     */
    private fun bindContactHeader() {
        findViewById<TextView>(R.id.tvName).text = contact?.name
        ImageCache.loadImage(
            applicationContext,
            contact?.profileImage, null, ImageType.PROFILE, R.drawable.ic_default_profile,
            findViewById<CircleImageView>(R.id.civProfilePic), true
        )
    }

    /**
     * A group opens the group editor and a single contact opens the profile editor. A null contact
     * does nothing.
     */
    private fun openContactProfile(ct: ContactEntity?) {
        ct?.let {
            if (!it.isGroup) ActivityNavigator
                .openEditProfileForContact(this, it, null) else
                ActivityNavigator.openAddGroup(this, it, null)
        }
    }

    /**
     * Dialog id 216 ties this prompt to onButtonClicked below.
     */
    private fun showAdvancedDialog() {
        val title = getString(R.string.advanced_auto_reply)
        val message = getString(R.string.advanced_auto_reply_coming_soon_dialog)
        showAlertDialog(
            216, title, message, getString(R.string.btn_upgrade),
            null, getString(R.string.prompt_skip), R.drawable.dialog_icon_instafake, this
        )
    }

    /**
     * Only button 201 on dialog 216 counts as the upgrade choice. It logs a click event and then
     * opens the store listing.
     */
    override fun onButtonClicked(id: Int, whichButton: Int) {
        if (id == 216 && whichButton == 201) {
            AnalyticsManager.instance.trackEvent(AnalyticsManager.AnalyticsEvent.CLICK)
            AppInstallHelper.openPlayStore(this, "com.tellavio.instafake.funsta.pro")
        }
    }

    /**
     * Every new entry is tied to the current contact, or -1 if no contact has loaded yet, and
     * starts in the SENT state.
     */
    fun createDraftEntity(): AutoConversationEntity {
        val entity = AutoConversationEntity()
        entity.contactId = contact?.id ?: -1L
        entity.state = ConversationState.SENT
        return entity
    }

    /** Activity Results  */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each request code is matched only with RESULT_OK. 6011 defers work to the next list
        // emission, 6007 redraws the header, 5014 closes this screen with RESULT_OK, and 5013 adds
        // the returned contacts to the group. Any exception is dropped.
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode == REQUEST_CODE_EDIT_CONVERSATION &&
                resultCode == RESULT_OK
            ) {
                reloadPending = true
            } else if (requestCode == 6007 &&
                resultCode == RESULT_OK
            ) {
                bindContactHeader()
            } else if (requestCode == 5014 &&
                resultCode == RESULT_OK
            ) {
                setResult(RESULT_OK)
                finish()
            } else if (requestCode == REQUEST_CODE_ADD_GROUP_MEMBERS && resultCode == RESULT_OK &&
                data != null
            ) {
                val members = data.getParcelableArrayListExtra<ContactEntity>("CONTACTS")
                if (members != null) {
                    AppUtils.addContactsToGroup(applicationContext, contact?.id, members)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * RESULT_OK is reported only when at least one entry exists. An empty script returns the
     * default result.
     */
    override fun onBackPressed() {
        conversations?.let { list ->
            if (list.size > 0) setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    /**
     * Unregisters from ChangeNotifier, balancing the registration in onCreate.
     */
    override fun onDestroy() {
        ChangeNotifier.instance.deleteObserver(this)
        super.onDestroy()
    }

    /** Observer Callback  */
    override fun update(observable: Observable, o: Any) {
        // Any broadcast from ChangeNotifier triggers a full rebind without scrolling.
        if (observable is ChangeNotifier) {
            refreshList(false)
        }
    }

    /**
     * Empty text is ignored. A tagged entry gets its text replaced. Without a tag, a new divider
     * entry is made with no timestamp. An entry with id 0 takes the insert path so it shows as an
     * append; a stored entry is written back as a one-item list.
     */
    override fun onTextSubmitted(dialog: Int, text: String, tag: Any?) {
        var entity: AutoConversationEntity
        if (TextUtils.isEmpty(text)) {
            return
        }
        if (tag is AutoConversationEntity) {
            entity = tag
            entity.text = text
        } else {
            entity = createDraftEntity()
            entity.direction = (Direction.DIVIDER)
            entity.timestamp = (null)
            entity.text = text
        }
        if (entity.id == 0L) {
            scrollToBottom = true
            insertEntity(entity)
        } else {
            val list = ArrayList<AutoConversationEntity>()
            list.add(entity)
            DataRepository.AutoConversationRepository.insertAutoConversations(applicationContext, list)
        }
    }

    override fun onCancelled(dialog: Int) {
    }

    /**
     * The tutorial is shown only if its flag is not yet set. A CONVERSATION extra fills the list
     * before it is observed. Without a valid contact id, the activity finishes before any listener
     * or observer is attached.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_auto_conversation)
        showTutorial = !GeneralPreferences.instance
            .isClassFlagSet(applicationContext, "TUTORIAL_AUTO_CONVERSATION")
        if (showTutorial) {
            showTutorialDialog()
        }
        var id = -1L
        intent?.let {
            if (it.hasExtra(CONTACT_ID)) {
                id = it.getLongExtra(CONTACT_ID, -1L)
            }
            if (it.hasExtra(CONVERSATION)) {
                conversations =
                    it.getParcelableArrayListExtra<AutoConversationEntity>(CONVERSATION)
            }
        }
        if (id == -1L) {
            finish()
            return
        }
        setupListeners()
        loadContact(id)
        ChangeNotifier.instance.addObserver(this)
    }

    /**
     * The flag is stored right after the dialog is shown, so the tutorial appears only once.
     */
    private fun showTutorialDialog() {
        try {
            val title = getString(R.string.auto_conversation)
            val msg = getString(R.string.auto_conversation_tutorial)
            showAlertDialog(
                1, title, msg, getString(R.string.got_it), null,
                null, R.drawable.dialog_icon_instafake, null
            )
            GeneralPreferences.instance
                .setClassFlag(applicationContext, "TUTORIAL_AUTO_CONVERSATION", true)
            showTutorial = false
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onOuterCircleClick(view: View) {
    }

    override fun onTargetClick(view: View) {
    }

    override fun onTargetLongClick(view: View) {
    }

    override fun onTargetCancel(view: View) {
    }

    /**
     * CONVERSATION is public so callers can pass an initial list. The two request codes must match
     * the checks in onActivityResult.
     */
    companion object {
        private const val CONTACT_ID = "CONTACT_ID"
        const val CONVERSATION = "CONVERSATION"
        private const val REQUEST_CODE_EDIT_CONVERSATION = 6011
        private const val REQUEST_CODE_ADD_GROUP_MEMBERS = 5013
    }
}
