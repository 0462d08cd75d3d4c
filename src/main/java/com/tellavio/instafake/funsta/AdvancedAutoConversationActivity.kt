/*
 * Lets the user script an automatic conversation with one contact or group and shows it in a
 * RecyclerView. It loads the contact, then the group members if the contact is a group, then a
 * live list of stored conversation rows. Typed text, favourites and picked media become
 * AdvancedAutoConversationEntity objects. These are saved straight away, or for group chats are
 * first sent through GroupMemberDialog2 so a member and direction can be chosen. Saving only
 * writes to the repository, and the list changes when the observed query emits again;
 * pendingInsert, pendingPositions and reloadAll carry what the last action wanted into that later
 * redraw. A ChangeNotifier observer, added in onCreate and removed in onDestroy, triggers extra
 * redraws.
 */
package com.tellavio.instafake.funsta

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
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
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.AppCompatImageView
import androidx.collection.LongSparseArray
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ConversationAdapter
import ads.AppSettingsStore
import ads.GeneralPreferences
import ads.PermissionManager
import ads.TapTargetHelper
import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.repository.DataRepository
import com.tellavio.instafake.funsta.dialogs.GroupMemberDialog2
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utility_activities.MediaPickerActivity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CircleImageView
import app.relations.ConversationWrapper
import observers.ChangeNotifier
import java.io.File
import java.util.Date
import java.util.Observable
import java.util.Observer
import java.util.UUID

/**
 * One onClick handles every view wired in setupViews and the row views that carry a
 * ConversationWrapper tag. The interface callbacks below receive member choices, notifier updates
 * and tap-target events.
 */
class AdvancedAutoConversationActivity : AdBannerActivity(), GroupMemberDialog2.OnMemberSelectedListener, Observer,
    TapTargetHelper.OnTargetListener {
    /**
     * Built once by loadConversations and null until then; refreshList does nothing while it is
     * null.
     */
    private var adapter: ConversationAdapter? = null
    /**
     * The same list instance is handed to the adapter, and onConversationsLoaded clears and
     * refills it in place, so the adapter sees new rows without being rebuilt.
     */
    private var conversations = ArrayList<ConversationWrapper>()
    private var contact: ContactEntity? = null
    /**
     * Row indexes whose state should be restamped on the next per-row update. They are written
     * under a lock in queuePosition, and the list is emptied after each per-row pass.
     */
    private val pendingPositions = ArrayList<Int>()
    /**
     * Set when the edit screen returns OK, and consumed by the next conversation emission.
     */
    private var pendingSetup = false
    /**
     * Set by saveAndSend so the next redraw animates one insertion at the end instead of redrawing
     * everything.
     */
    private var pendingInsert = false
    private var pendingChange = false
    /**
     * When true, the next emission scrolls to the last row. Each send path sets it and
     * onConversationsLoaded clears it after one use; it starts true so the first load lands at the
     * bottom.
     */
    private var reloadAll = true
    /**
     * Lookup of members by id, created only for groups and passed to the adapter; it stays null
     * for one-to-one chats.
     */
    private var groupMembers: LongSparseArray<GroupMemberEntity>? = null
    private var showTutorialFlag = false
    /**
     * Registered when the activity is constructed, before it starts, as the result API requires.
     * Picker results flow into handleActivityResult.
     */
    private val mediaLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult<Intent, ActivityResult>(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result: ActivityResult ->
                this.handleActivityResult(result)
            })

    /**
     * The picker receives the contact id as the name of the per-contact subfolder to use.
     */
    private fun createSubDirBundle(): Bundle {
        val bundle = Bundle()
        bundle.putString("SUB_DIR", contact?.id.toString())
        return bundle
    }

    /**
     * Reads the "_data" column of the first row. Returns null when the provider returns no cursor,
     * has no row or lacks the column, and closes the cursor in every case.
     */
    private fun getPathFromUri(uri: Uri): String? {
        val projection = arrayOf("_data")
        val query: Cursor? = contentResolver.query(uri, projection, null, null, null)
        return if (query == null) {
            null
        } else {
            try {
                query.moveToFirst()
                query.getString(query.getColumnIndexOrThrow(projection[0]))
            } catch (e: Exception) {
                null
            } finally {
                query.close()
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun showPopupMenu(view: View) {
        val menuBuilder = MenuBuilder(this)
        MenuInflater(this).inflate(2131623936, menuBuilder)
        val menuPopupHelper = MenuPopupHelper(this, menuBuilder, view)
        val seenReceiptsItem: MenuItem = menuBuilder.findItem(2131362588)
        val instance: AppSettingsStore = AppSettingsStore.getInstance()
        // The check mark mirrors the stored seen-receipts setting; an unset value shows as
        // unchecked.
        seenReceiptsItem.setChecked(instance.getSeenReceipts() ?: false)
        // In legacy mode ContactMenuHelper adds the icons; otherwise the popup helper is told to
        // show them itself.
        if (instance.isLegacyFlag()) {
            ContactMenuHelper.showMenuIcons(this, menuBuilder)
        } else {
            menuPopupHelper.setForceShowIcon(true)
        }
        // Recolouring is wrapped so that a missing item or string leaves the menu usable, just not
        // coloured.
        try {
            val normalReplyItem: MenuItem = menuBuilder.findItem(2131362570)
            val spannableString = SpannableString(this.getString(2131952121))
            spannableString.setSpan(ForegroundColorSpan(Color.RED), 0, spannableString.length, 0)
            normalReplyItem.title = spannableString
        } catch (e: Exception) {
            e.printStackTrace()
        }
        menuBuilder.setCallback(object : MenuBuilder.Callback {
            override fun onMenuModeChange(menuBuilder: MenuBuilder) {
            }

            override fun onMenuItemSelected(menuBuilder: MenuBuilder, menuItem: MenuItem): Boolean {
                val itemId = menuItem.itemId
                // Only two item ids are handled: the item whose title is painted red closes the
                // screen, and the other toggles seen receipts. Any other id returns false, so the
                // selection is not consumed.
                if (itemId != 2131362570) {
                    if (itemId != 2131362588) {
                        return false
                    }
                    val instance: AppSettingsStore = AppSettingsStore.getInstance()
                    val applicationContext = this@AdvancedAutoConversationActivity.applicationContext
                    // Stores the negation of the current value. An unset (null) value is not equal
                    // to false, so the first toggle from unset stores false.
                    instance.setSeenReceipts(applicationContext, AppSettingsStore.getInstance().getSeenReceipts() == false)
                    return true
                }
                finish()
                return true
            }
        })
        menuPopupHelper.show()
    }

    private fun handleActivityResult(result: ActivityResult) {
        // Only OK results are read; a cancelled picker leaves the list untouched.
        if (result.resultCode == RESULT_OK) {
            handleImagePick(result.data)
        }
    }

    private fun setupViews() {
        AppUtils.getDensity(getApplicationContext())
        val wrapContentLinearLayoutManager = WrapContentLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvConversation).setLayoutManager(wrapContentLinearLayoutManager)
        findViewById<RelativeLayout>(R.id.rlTaskBar).setBackgroundColor(
            ContextCompat.getColor(
                getApplicationContext(),
                2131099856
            )
        )
        // The camera, attach and favourite buttons hide while the field holds any text and
        // reappear once it is emptied.
        findViewById<EditText>(R.id.etMessage).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(charSequence)) {
                    findViewById<AppCompatImageView>(R.id.ivCamera).setVisibility(View.GONE)
                    findViewById<ImageButton>(R.id.btAttach).setVisibility(View.GONE)
                    findViewById<ImageButton>(R.id.btFavourite).setVisibility(View.GONE)
                    return
                }
                findViewById<AppCompatImageView>(R.id.ivCamera).setVisibility(View.VISIBLE)
                findViewById<ImageButton>(R.id.btAttach).setVisibility(View.VISIBLE)
                findViewById<ImageButton>(R.id.btFavourite).setVisibility(View.VISIBLE)
            }

            override fun afterTextChanged(editable: Editable) {
            }
        })
        // All of these views share this activity's onClick, which tells them apart by view id.
        findViewById<ImageButton>(R.id.ibSendOutGoing).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.civProfilePic).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btAttach).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivCamera).setOnClickListener(this)
        findViewById<ImageButton>(R.id.btFavourite).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibMore).setOnClickListener(this)
        findViewById<ImageButton>(R.id.ibDeleteAll).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlProfilePicContainer).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlNameInnerContainer).setOnClickListener(this)
    }

    /**
     * The observer lives with the activity lifecycle, so every later change to the contact row
     * calls onContactLoaded again.
     */
    private fun loadContact(contactId: Long) {
        DataRepository.getContactById(getApplicationContext(), contactId)
            .observe(this, androidx.lifecycle.Observer<ContactEntity?> { contactEntity: ContactEntity? ->
                this.onContactLoaded(
                    contactEntity
                )
            })
    }

    private fun onPendingSetupDone() {
    }

    private fun onContactLoaded(contactEntity: ContactEntity?) {
        // The first emission is recognised by contact still being null. That emission chooses the
        // load path; later emissions only refresh the header and the adapter.
        val firstLoad = this.contact == null
        this.contact = contactEntity
        this.updateHeader()
        if (firstLoad) {
            // For groups, members are loaded first and buildGroupNames then creates the adapter,
            // so rows are drawn with member data. One-to-one chats build the adapter at once; a
            // null contact also takes that path.
            if (contact?.isGroup == true) {
                loadGroupMembers()
            } else {
                loadConversations()
            }
        } else {
            try {
                if (adapter != null) {
                    adapter?.applyContact(this.contact)
                    // Cleared so the next conversation emission does not scroll again. This
                    // refresh itself still scrolls to the end.
                    reloadAll = false
                    refreshList(true)
                }
            } catch (unused: Exception) {
            }
        }
    }

    private fun refreshList(scrollToEnd: Boolean) {
        if (adapter != null) {
            // View.post runs the update on the main thread after the current work, so observer
            // callbacks can call this from anywhere.
            findViewById<RecyclerView?>(R.id.rvConversation)?.post { applyListUpdate(scrollToEnd) }
        }
    }

    /**
     * Updates are chosen in priority order: a pending insert, then pending per-row changes, then a
     * full redraw. Only the full redraw depends on scrollToEnd for scrolling to the last row.
     */
    private fun applyListUpdate(scrollToEnd: Boolean) {
        try {
            if (!pendingInsert) {
                if (!pendingChange) {
                    adapter?.notifyDataSetChanged()
                    if (scrollToEnd) {
                        findViewById<RecyclerView>(R.id.rvConversation).scrollToPosition(conversations.size - 1)
                    }
                } else {
                    try {
                        try {
                            for (position in pendingPositions) {
                                // Positions that fall outside the list after a reload are skipped
                                // rather than failing.
                                if (position < conversations.size) {
                                    // The state comes from the current global conversation-state
                                    // setting, not from the entity.
                                    conversations.get(position).entity?.setState(
                                        AppSettingsStore.getInstance().getConversationState()
                                    )
                                    adapter?.notifyItemChanged(position)
                                }
                            }
                            // This is reached only if the whole loop succeeds; otherwise
                            // pendingChange stays set, but the finally block still drops the
                            // positions.
                            pendingChange = false
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } finally {
                        pendingPositions.clear()
                    }
                }
            } else {
                // With an empty list there is nothing to animate. The flag is still cleared, so
                // the next emission falls back to a full redraw.
                if (conversations.size > 0) {
                    adapter?.notifyItemInserted(conversations.size - 1)
                    findViewById<RecyclerView>(R.id.rvConversation).scrollToPosition(conversations.size - 1)
                }
                pendingInsert = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveAndSend(advancedAutoConversationEntity: AdvancedAutoConversationEntity) {
        // Non-text rows and empty text keep 3000, which gives 3 seconds. For text, the character
        // count is clamped to 2000..8000 and then divided by 1000: 5 characters gives 2000 and 2
        // s, 4500 gives 4 s, and 9000 gives 8000 and 8 s.
        var delayMs: Long = 3000
        try {
            if (advancedAutoConversationEntity.getType() === ConversationEntity.Type.TEXT
                && !TextUtils.isEmpty(advancedAutoConversationEntity.getText())
            ) {
                delayMs = advancedAutoConversationEntity.getText()?.length?.toLong() ?: 0
                delayMs = if (delayMs < 2000) {
                    2000
                } else if (delayMs > 8000) {
                    8000
                } else {
                    delayMs
                }
            }
            advancedAutoConversationEntity.setDelaySeconds(delayMs / 1000)
        } catch (ignored: Exception) {
        }
        try {
            // Set before the insert so the emission that the insert causes is drawn as an
            // insertion.
            pendingInsert = true
            if (advancedAutoConversationEntity.getDirection() === ConversationEntity.Direction.OUTGOING) {
                // The current size is the index the new row takes once it is appended; with 4
                // existing rows it is 4.
                queuePosition(Integer.valueOf(conversations.size))
            }
            persistEntity(advancedAutoConversationEntity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun deleteAllConversations() {
        try {
            // The async file cleanup gets a snapshot, because the original list is cleared and
            // refilled when the row deletion emits.
            val arrayList = java.util.ArrayList<ConversationWrapper>(
                conversations
            )
            val applicationContext: Context = getApplicationContext()
            // Files are deleted first, under the contact's folder, or folder 0 with no contact. A
            // later failure deleting rows is only logged and does not undo the file deletion.
            ImageCache.deleteConversationWrapperFilesAsync(
                applicationContext,
                arrayList,
                contact?.id ?: 0L
            )
            try {
                DataRepository.AdvancedAutoConversationRepository
                    .deleteAdvancedAutoConversations(getApplicationContext(), conversations)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateGroupMembers(list: List<GroupMemberEntity>?) {
        // Hops to the UI thread because buildGroupNames can create the adapter and touch views.
        runOnUiThread { buildGroupNames(list) }
    }

    private fun buildGroupNames(list: List<GroupMemberEntity>?) {
        if (list != null) {
            val sb = StringBuilder()
            // At most ten names are collected; every member is still put into the lookup map that
            // the adapter shares.
            var namesLeft = 10
            for (groupMemberEntity in list) {
                groupMembers?.put(groupMemberEntity.id, groupMemberEntity)
                if (namesLeft > 0) {
                    sb.append(groupMemberEntity.name)
                    sb.append(", ")
                    namesLeft--
                }
            }
            if (sb.length > 0) {
                sb.substring(0, sb.length - 2)
            }
        }
        // The first member emission builds the adapter through loadConversations; later ones
        // refresh it.
        if (adapter == null) loadConversations() else refreshList(false)
    }

    private fun showConversationDialog(conversationEntity: ConversationEntity) {
        // The picker reports the chosen member together with this entity back through
        // onMemberSelected.
        GroupMemberDialog2.create(1, conversationEntity, false, this)
            .show(supportFragmentManager, GroupMemberDialog2::class.java.getSimpleName())
    }

    private fun showEntityDialog(advancedAutoConversationEntity: AdvancedAutoConversationEntity) {
        GroupMemberDialog2.create(1, advancedAutoConversationEntity, false, this)
            .show(supportFragmentManager, GroupMemberDialog2::class.java.getSimpleName())
    }

    /**
     * Only writes the row; the list changes when the observed query emits.
     */
    private fun persistEntity(advancedAutoConversationEntity: AdvancedAutoConversationEntity) {
        DataRepository.AdvancedAutoConversationRepository
            .insertAdvancedAutoConversation(getApplicationContext(), advancedAutoConversationEntity)
    }

    private fun handleImagePick(intent: Intent?) {
        if (intent != null) {
            // Picker results carry the file name, an optional caption and the media type as
            // extras. Without a name nothing is sent.
            val imageName = intent.getStringExtra("IMAGE_NAME")
            val caption = intent.getStringExtra("IMAGE_CAPTION")
            val mediaType = intent.getSerializableExtra("MEDIA_TYPE") as MediaPickerActivity.MediaType
            if (imageName != null) {
                sendMedia(imageName, caption, null, mediaType, null)
            }
        }
    }

    private fun handleMediaData(mediaItem: MediaItem?) {
        // Same route as handleImagePick, but the data comes from a MediaItem passed to
        // clearSelectedMedia; both the path and the type are required.
        if (mediaItem != null) {
            val path = mediaItem.path
            val caption = mediaItem.caption
            val type = mediaItem.type
            if (path != null && type != null) {
                sendMedia(path, caption, null, type, null)
            }
        }
    }

    private fun handleVideoPick(intent: Intent?) {
        var durationMs: Long = 0
        if (intent != null) {
            val data: Uri? = intent.data
            if (data != null) {
                // The random .jpg name is used for the thumbnail; the row's media path is the file
                // path, or the Uri text when no path resolves.
                val fileName = UUID.randomUUID().toString() + ".jpg"
                val pathFromUri = this.getPathFromUri(data)
                val mediaPath = pathFromUri ?: data.toString()
                val projection = arrayOf("duration")
                val query = contentResolver.query(data, projection, null, null, null)
                if (query != null) {
                    try {
                        query.moveToFirst()
                        // Duration in the provider's "duration" column; it stays 0 if the column
                        // cannot be read.
                        durationMs = query.getLong(query.getColumnIndex(projection[0]))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        query.close()
                    }
                }
                // A thumbnail is written only when a real file path exists; otherwise the row
                // still refers to the generated name.
                if (pathFromUri != null) {
                    val file = File(pathFromUri)
                    var thumbnail: Bitmap? = null
                    // Android Q added the File-and-size overload; older versions use the
                    // path-based one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        thumbnail = ThumbnailUtils.createVideoThumbnail(
                            file,
                            AppUtils.getThumbnailSize(),
                            null
                        )
                    } else {
                        thumbnail = ThumbnailUtils.createVideoThumbnail(
                            pathFromUri,
                            1
                        )
                    }
                    ImageCache.saveThumbnail(
                        getApplicationContext(),
                        thumbnail,
                        contact?.id.toString(),
                        fileName,
                        ImageCache.Companion.ImageType.MEDIA,
                        null
                    )
                }
                // fileName names the saved thumbnail, while mediaPath points at the video itself.
                sendMedia(
                    fileName,
                    null,
                    mediaPath,
                    MediaPickerActivity.MediaType.VIDEO,
                    ContactMenuHelper.formatDuration(durationMs)
                )
            }
        }
    }

    /**
     * outgoing true means OUTGOING. The send button passes false, so typed text is stored as INCOMING.
     */
    private fun sendMessage(text: String, outgoing: Boolean) {
        reloadAll = true
        val newConversationEntity = newConversationEntity()
        newConversationEntity.setText(text)
        newConversationEntity.setTimestamp(Date(System.currentTimeMillis()))
        newConversationEntity.setDirection(
            if (outgoing) ConversationEntity.Direction.OUTGOING else ConversationEntity.Direction.INCOMING
        )
        if (outgoing || contact?.isGroup != true) {
            newConversationEntity.setMemberId(-1)
            markIfContinuesPrevious(newConversationEntity)
            saveAndSend(newConversationEntity)
            return
        }
        showEntityDialog(newConversationEntity)
    }

    private fun loadConversations() {
        // The adapter receives the shared list, the contact and the member map, which is null for
        // one-to-one chats.
        adapter = ConversationAdapter(conversations, contact, groupMembers, this, null)
        findViewById<RecyclerView>(R.id.rvConversation).setAdapter(adapter)
        val repository = DataRepository.AdvancedAutoConversationRepository
        val contactId: Long
        if (contact != null) {
            contactId = contact!!.id
        } else {
            // With no contact loaded, the id -1 is queried.
            contactId = -1
        }
        repository.getConversationSummaries(contactId, getApplicationContext())
            ?.observe(this, androidx.lifecycle.Observer<List<ConversationWrapper>?> { wrappers: List<ConversationWrapper>? ->
                this.onConversationsLoaded(
                    wrappers
                )
            })
    }

    private fun onConversationsLoaded(wrappers: List<ConversationWrapper>?) {
        if (wrappers != null) {
            conversations.clear()
            conversations.addAll(wrappers)
            // reloadAll decides scrolling for this redraw and is then cleared, so later emissions
            // do not scroll unless a send sets it again.
            refreshList(reloadAll)
            reloadAll = false
        }
        // The spinner is hidden after every emission, including a null one.
        findViewById<RelativeLayout>(R.id.rlProgress).post { hideProgress() }
        // A successful return from the edit screen is acted on once, here.
        if (pendingSetup) {
            pendingSetup = false
            onPendingSetupDone()
        }
    }

    private fun hideProgress() {
        try {
            findViewById<RelativeLayout>(R.id.rlProgress).setVisibility(View.GONE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun loadGroupMembers() {
        groupMembers = LongSparseArray()
        DataRepository.GroupMemberRepository
            .getGroupMembers(getApplicationContext(), contact?.id ?: -1L)
            .observe(this, androidx.lifecycle.Observer<List<GroupMemberEntity>?> { list: List<GroupMemberEntity>? ->
                this.onGroupMembersLoaded(
                    list
                )
            })
    }

    private fun onGroupMembersLoaded(list: List<GroupMemberEntity>?) {
        updateGroupMembers(list)
    }

    private fun showTutorial() {
        try {
            val title: String = this.getString(2131951674)
            val message: String = this.getString(2131951676)
            showAlertDialog(
                1,
                title,
                message,
                this.getString(2131952134),
                null,
                null,
                2131231065,
                null
            )
            // Storing this flag keeps onCreate from showing the tutorial again.
            GeneralPreferences.getInstance().setClassFlag(
                getApplicationContext(),
                "TUTORIAL_ADVANCED_AUTO_CONVERSATION",
                true
            )
            showTutorialFlag = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets isContinued when the new row follows the last row from the same side. In a group, two
     * OUTGOING rows continue, and two INCOMING rows continue only with the same member id: member
     * 7 after member 7 continues, member 7 after member 9 does not. Outside groups the direction
     * alone decides. An empty list leaves the flag untouched.
     */
    private fun markIfContinuesPrevious(advancedAutoConversationEntity: AdvancedAutoConversationEntity) {
        if (conversations.size > 0) {
            val wrapper = conversations.get(conversations.size - 1)
            val lastEntity = wrapper.entity
            if (contact != null && contact!!.isGroup) {
                if (advancedAutoConversationEntity.getDirection() === lastEntity?.getDirection()) {
                    if (advancedAutoConversationEntity.getDirection() === ConversationEntity.Direction.OUTGOING
                        || (lastEntity != null && advancedAutoConversationEntity.getMemberId() == lastEntity.getMemberId())
                    ) {
                        advancedAutoConversationEntity.isContinued = true
                        return
                    }
                    return
                }
                return
            }
            if (advancedAutoConversationEntity.getDirection() === lastEntity?.getDirection()) {
                advancedAutoConversationEntity.isContinued = true
            }
        }
    }

    /**
     * Runs on every contact emission and when the profile editor returns OK with request 6007.
     */
    private fun updateHeader() {
        findViewById<TextView>(R.id.tvName).setText(contact?.name)
        val applicationContext: Context = getApplicationContext()
        val profilePath = contact?.profilePath
        ImageCache.loadImage(
            applicationContext,
            profilePath,
            null,
            ImageCache.Companion.ImageType.PROFILE,
            2131230913,
            findViewById<CircleImageView>(R.id.civProfilePic),
            true
        )
    }

    private fun sendFavourite() {
        if (canSendFavourite()) {
            reloadAll = true
            val newConversationEntity = newConversationEntity()
            // Favourites are always INCOMING.
            newConversationEntity.setDirection(ConversationEntity.Direction.INCOMING)
            newConversationEntity.setType(ConversationEntity.Type.FAVOURITE)
            newConversationEntity.setTimestamp(Date(System.currentTimeMillis()))
            // Only a loaded non-group contact saves directly; a group, or a missing contact, goes
            // through the member picker.
            if (contact != null && !contact!!.isGroup) {
                newConversationEntity.setMemberId(-1)
                markIfContinuesPrevious(newConversationEntity)
                saveAndSend(newConversationEntity)
            } else {
                showConversationDialog(newConversationEntity)
            }
        }
    }

    private fun queuePosition(num: Int?) {
        // New entities start as SENT, so only a different global state needs a later restamp in
        // applyListUpdate.
        if (num != null && AppSettingsStore.getInstance().getConversationState() !== ConversationEntity.State.SENT) {
            synchronized(pendingPositions) { pendingPositions.add(num) }
        }
    }

    private fun openMediaPicker(useCamera: Boolean) {
        val createSubDirBundle = createSubDirBundle()
        // The same bundle and launcher serve both camera and gallery; useCamera chooses which one
        // is opened.
        createSubDirBundle.putInt("INTENT_TYPE", 1003)
        ActivityNavigator.openCameraOrMediaPicker(this, createSubDirBundle, mediaLauncher, useCamera)
    }

    private fun canSendFavourite(): Boolean {
        if (conversations.size > 0) {
            conversations.get(conversations.size - 1).entity?.getType()
        }
        return true
    }

    private fun sendMedia(
        path: String,
        caption: String?,
        mediaPath: String?,
        mediaType: MediaPickerActivity.MediaType,
        duration: String?
    ) {
        reloadAll = true
        val newConversationEntity = newConversationEntity()
        newConversationEntity.setType(ConversationEntity.Type.fromMediaType(mediaType))
        newConversationEntity.setPath(path)
        newConversationEntity.setText(caption)
        newConversationEntity.setDuration(duration)
        newConversationEntity.setTimestamp(Date(System.currentTimeMillis()))
        // Group media leaves the direction unset here; onMemberSelected fills it from the chosen
        // member.
        if (contact != null && contact!!.isGroup) {
            showEntityDialog(newConversationEntity)
            return
        }
        newConversationEntity.setDirection(ConversationEntity.Direction.INCOMING)
        saveAndSend(newConversationEntity)
    }

    private fun openProfile(contactEntity: ContactEntity?) {
        // Groups open the group editor and other contacts open the profile editor; a null contact
        // is ignored.
        if (contactEntity != null) {
            if (contactEntity.isGroup) {
                ActivityNavigator.openAddGroup(this, contactEntity, null)
            } else {
                ActivityNavigator.openEditProfileForContact(this, contactEntity, null)
            }
        }
    }

    private fun openEditConversation(wrapper: ConversationWrapper) {
        var groupMemberEntity: GroupMemberEntity? = null
        val intent: Intent =
            Intent(this, EditAdvancedAutoConversationActivity::class.java)
        // Extras identify the row, its trigger words and, for incoming group rows, the sending
        // member. Result code 6011 comes back to onActivityResult, which sets pendingSetup.
        intent.putExtra("CONVERSATION_ID", wrapper.entity?.id)
        val triggerWords = wrapper.triggerWords
        if (triggerWords != null) {
            intent.putParcelableArrayListExtra(
                "TRIGGER_WORDS_LIST",
                ArrayList(triggerWords)
            )
        }
        if (contact != null && contact!!.isGroup) {
            intent.putExtra("IS_GROUP", true)
            if (wrapper.entity?.getDirection() === ConversationEntity.Direction.INCOMING) {
                try {
                    val entity = wrapper.entity
                    if (entity != null) {
                        val memberId: Long = entity.getMemberId()
                        groupMemberEntity = groupMembers?.get(memberId)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (groupMemberEntity != null) {
                    intent.putExtra("GROUP_MEMBER", groupMemberEntity as Parcelable?)
                }
            }
        }
        startActivityForResult(intent, 6011)
    }

    /**
     * Each new row starts linked to the current contact, or 0 without one, in state SENT; callers
     * set direction, type and content.
     */
    fun newConversationEntity(): AdvancedAutoConversationEntity {
        val advancedAutoConversationEntity: AdvancedAutoConversationEntity =
            AdvancedAutoConversationEntity()
        advancedAutoConversationEntity.setContactId(if (this.contact != null) contact!!.id else 0)
        advancedAutoConversationEntity.setState(ConversationEntity.State.SENT)
        return advancedAutoConversationEntity
    }

    override fun clearSelectedMedia(mediaItem: MediaItem?) {
        // The selection is turned into a row before the base class clears it.
        handleMediaData(mediaItem)
        super.clearSelectedMedia(mediaItem)
    }

    override fun onMemberSelected(
        dialogId: Int,
        groupMemberEntity: GroupMemberEntity?,
        conversationEntity: ConversationEntity?
    ) {
        if (conversationEntity != null) {
            val advancedAutoConversationEntity = AdvancedAutoConversationEntity(conversationEntity)
            if (groupMemberEntity != null) {
                // Member id -1 marks the user's own side and gives OUTGOING; any other id gives
                // INCOMING from that member. Without a member or an entity nothing is saved.
                if (groupMemberEntity.id == -1L) {
                    advancedAutoConversationEntity.setDirection(ConversationEntity.Direction.OUTGOING)
                } else {
                    advancedAutoConversationEntity.setDirection(ConversationEntity.Direction.INCOMING)
                    advancedAutoConversationEntity.setMemberId(groupMemberEntity.id)
                }
                markIfContinuesPrevious(advancedAutoConversationEntity)
                reloadAll = true
                // Persisted directly rather than through saveAndSend, so no delay is computed and
                // no position is queued here.
                persistEntity(advancedAutoConversationEntity)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PICK_MEDIA_REQUEST returns a video Uri, 6011 the edit screen, 6007 a changed profile,
        // and 5013 a list of contacts that are added as members of this group.
        if (requestCode == PICK_MEDIA_REQUEST) {
            if (resultCode == RESULT_OK) {
                try {
                    handleVideoPick(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (requestCode == 6011 && resultCode == RESULT_OK) {
            pendingSetup = true
        } else if (requestCode == 6007 && resultCode == RESULT_OK) {
            updateHeader()
        } else if (requestCode == 5013 && resultCode == RESULT_OK && data != null) {
            try {
                val contacts = data.getParcelableArrayListExtra<ContactEntity>("CONTACTS")
                if (contacts != null) {
                    AppUtils.addGroupMembers(getApplicationContext(), contact?.id, contacts)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onBackPressed() {
        // The caller is told RESULT_OK only when at least one row exists.
        if (conversations.size > 0) {
            setResult(RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        // Every click except the send button hides the keyboard, so typing can go on right after
        // sending.
        if (view?.id != 2131362266) {
            AppUtils.hideKeyboard(this, view)
        }
        when (view?.id) {
            2131361959 -> onBackPressed()
            2131362266 -> {
                val editText: EditText = findViewById<EditText>(R.id.etMessage)
                if (!TextUtils.isEmpty(editText.getText())) {
                    sendMessage(editText.getText().toString(), false)
                    // The field is cleared only after non-empty text has been sent.
                    editText.setText("")
                }
            }

            2131362737 -> try {
                // Row taps open the edit screen for the wrapper stored in the view's tag.
                val tag: Any? = view!!.tag
                if (tag is ConversationWrapper) {
                    view.getTag(com.github.appintro.R.id.position) as Int
                    openEditConversation(tag)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            2131361913 -> openMediaPicker(false)
            2131362317 -> openMediaPicker(true)
            2131361916 -> sendFavourite()
            2131362255 -> showPopupMenu(view!!)
            2131362730, 2131362725 -> openProfile(this.contact)
            2131362239 -> try {
                val tag: Any? = view!!.tag
                if (tag is ConversationWrapper) {
                    val entity = tag.entity
                    if (entity != null) {
                        // Deletes one row by entity id, then its media file from the contact's
                        // folder if it has one.
                        DataRepository.AdvancedAutoConversationRepository
                            .deleteAdvancedAutoConversation(
                                getApplicationContext(),
                                entity.id
                            )
                        val mediaPath = entity.getMediaPath()
                        if (mediaPath != null) {
                            ImageCache.deleteMediaFile(
                                getApplicationContext(),
                                mediaPath,
                                contact?.id.toString(),
                                ImageCache.Companion.ImageType.MEDIA
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            2131362238 -> try {
                // Asks for confirmation before deleting everything; the negative button only
                // dismisses.
                ThemedDialogBuilder(this).setTitle(2131951708).setMessage(2131951709)
                    .setPositiveButton(
                        2131952373,
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface?, which: Int ->
                            this.deleteAllConversations()
                        }).setNegativeButton(2131952116, null as DialogInterface.OnClickListener?)
                    .show()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            else -> return
        }
    }

    override fun onCreate(bundle: Bundle?) {
        var intent: Intent? = null
        var contactId: Long = -1
        super.onCreate(bundle)
        this.setContentView(2131558434)
        try {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.window.statusBarColor =
                ContextCompat.getColor(this.getApplicationContext(), 2131099856)
        } catch (e: Throwable) {
        }
        val instance: GeneralPreferences = GeneralPreferences.getInstance()
        // The tutorial check runs before the intent is read, so it shows even when the screen then
        // finishes for lack of a contact.
        showTutorialFlag = !instance.isClassFlagSet(
            getApplicationContext(),
            "TUTORIAL_ADVANCED_AUTO_CONVERSATION"
        )
        if (showTutorialFlag) {
            showTutorial()
        }
        intent = this.getIntent()
        if (intent != null) {
            if (intent.hasExtra("CONTACT_ID")) {
                contactId = intent.getLongExtra("CONTACT_ID", -1)
            }
        }
        // A missing CONTACT_ID extra, or a value of -1, closes the screen at once.
        if (contactId == -1L) {
            this.finish()
            return
        }
        // Views are set up before the contact loads, because onContactLoaded writes into the
        // header views and the list.
        setupViews()
        loadContact(contactId)
        // Paired with deleteObserver in onDestroy, so the shared notifier drops this activity when
        // it is destroyed.
        ChangeNotifier.getInstance().addObserver(this)
    }

    override fun onDestroy() {
        ChangeNotifier.getInstance().deleteObserver(this)
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After request 6012, storage permission is asked for again if it is still missing.
        if (requestCode == 6012 && !PermissionManager.getInstance().hasStoragePermission(this.getApplicationContext())) {
            PermissionManager.getInstance().requestStoragePermission(this, "", 0)
        }
    }

    protected override fun onResume() {
        super.onResume()
    }

    override fun update(observable: Observable, arg: Any) {
        if (observable is ChangeNotifier) {
            // Any ChangeNotifier notification redraws without scrolling, unless an insert or a
            // change is pending.
            refreshList(false)
        }
    }

    override fun onTargetClick(view: View) {
    }

    override fun onTargetLongClick(view: View) {
    }

    override fun onOuterCircleClick(view: View) {
    }

    override fun onTargetCancel(view: View) {
    }

    companion object {
        /**
         * Matched in onActivityResult for the video pick.
         */
        private const val PICK_MEDIA_REQUEST: Int = 100
    }
}
