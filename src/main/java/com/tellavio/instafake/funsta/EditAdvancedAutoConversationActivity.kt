/*
 * Edits one stored advanced auto-conversation reply. The screen loads the entity whose id is in
 * the launching intent and fills its views. The user can then change the text, media, trigger
 * (word or time of day), delays and, in groups, the sending member. Edits live only in views and a
 * few fields until Save, when saveConversation copies them back into the loaded entity, deletes
 * removed trigger words and passes the entity and its word list to the repository in one wrapper.
 * Almost every method reads the loaded entity in aac, and setListeners is called only once it
 * arrives. A chain of tap-target tutorials, remembered in general preferences, walks through the
 * delay, trigger word and time controls.
 */
package com.tellavio.instafake.funsta

import android.annotation.SuppressLint
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.tellavio.instafake.funsta.dialogs.GroupMemberDialog2
import com.tellavio.instafake.funsta.dialogs.ImageSourceDialog
import com.tellavio.instafake.funsta.dialogs.TextInputDialog
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.dialogs.TimePicker
import com.tellavio.instafake.funsta.dialogs.TimePickerDialog2
import com.tellavio.instafake.funsta.models.MediaItem
import com.tellavio.instafake.funsta.room.entities.AdvancedAutoConversationEntity
import com.tellavio.instafake.funsta.room.entities.AutoConversationTriggerWordEntity
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.ConversationEntity
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.TextInputEditTextNoAutofill
import app.common.ActivityNavigator
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.common.Logger
import app.repository.DataRepository
import ads.GeneralPreferences
import ads.TapTargetHelper
import app.relations.ConversationWrapper
import java.util.Calendar

/**
 * The activity implements every listener interface it hands out. Dialogs, time pickers and tap
 * targets therefore report back here, and each handler dispatches on the request code, view id or
 * radio group it receives.
 */
class EditAdvancedAutoConversationActivity : AdBannerActivity(), TimePickerDialog.OnTimeSetListener,
    RadioGroup.OnCheckedChangeListener, GroupMemberDialog2.OnMemberSelectedListener,
    CompoundButton.OnCheckedChangeListener, TextInputDialog.TextEditListener,
    TimePickerDialog2.TimeSetListener, TapTargetHelper.OnTargetListener {

    // Tutorial flags
    private var showMessageDelayTutorial = false
    private var showTypingDelayTutorial = false
    private var showAddTextTutorial = false
    private var showTimeTutorial = false

    // Models
    private var aac: AdvancedAutoConversationEntity? = null
    /**
     * Trigger words of this reply, taken from the intent rather than loaded from the database. It
     * stays null when the extra is absent, until the first word is added. The add and delete paths
     * change this list and the rows in llTriggerWords together, and this list is what Save writes
     * through the wrapper.
     */
    private var triggerWords: ArrayList<AutoConversationTriggerWordEntity>? = null
    /**
     * Path of media picked in this session and not yet saved. Null means nothing new was picked,
     * so Save keeps the entity's current imagePath.
     */
    private var imagePath: String? = null
    /**
     * Member who sends the reply in a group chat. It is seeded from the intent, replaced by a
     * GroupMemberDialog2 choice, and written to the entity only on Save, and only for incoming
     * messages.
     */
    private var groupMember: GroupMemberEntity? = null

    // Screen data
    private var isGroup = false
    /**
     * When true, setListeners hides rlTimeContainer.
     */
    private var isAutoConversation = false

    // View cache — avoids repeated findViewById calls
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Looks a view up once and keeps it in viewCache by id, so later calls return the same
     * instance. Because T is erased, a wrong view class is not caught here; it fails with a
     * ClassCastException where the caller uses the result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> findViewCached(id: Int): T {
        return viewCache.getOrPut(id) { findViewById<View>(id) }!! as T
    }

    // Other fields
    private val deletedTriggerWords = ArrayList<AutoConversationTriggerWordEntity>()
    /**
     * Holds the chosen trigger time in its hour, minute and second fields. populateViews seeds it
     * from the stored triggerTime, the time picker callbacks overwrite it, and saveConversation
     * turns it back into triggerTime with AppUtils.secondsOfDay.
     */
    private val calendar = Calendar.getInstance()
    private val maxImageSize = ContactMenuHelper.maxImageSize()

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. Only RESULT_OK results reach handleImageResult, so a cancelled
     * picker leaves the current image as it was.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            handleImageResult(result.data)
        }
    }

    /**
     * Reads the tutorial flags and intent extras, then starts the asynchronous load. No click or
     * radio listener is wired until loadConversation's observer delivers the entity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_aac)

        // Tutorial flags
        val generalPreferences = GeneralPreferences.getInstance()
        // A step is pending while its preference flag is unset. showNextTutorial sets the flag as
        // soon as it shows the step, so each step appears once until the More menu resets them.
        showMessageDelayTutorial = !generalPreferences.isClassFlagSet(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_MESSAGE_DELAY")
        showTypingDelayTutorial = !generalPreferences.isClassFlagSet(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_TYPING_DURATION")
        showAddTextTutorial = !generalPreferences.isClassFlagSet(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_ADD_TEXT")
        showTimeTutorial = !generalPreferences.isClassFlagSet(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_TIME")

        // Status bar colouring is best effort: any Throwable is swallowed, so a failure here does
        // not stop the screen from opening.
        try {
            // Color the status bar
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.trackColor)
        } catch (ignored: Throwable) {
            // ignore
        }

        // Extract intent data
        var aacId = -1L
        // Every extra is optional. Without CONVERSATION_ID, aacId stays -1; without the flags,
        // isGroup and isAutoConversation stay false; without TRIGGER_WORDS_LIST, triggerWords
        // stays null.
        if (intent != null) {
            if (intent.hasExtra("CONVERSATION_ID")) {
                aacId = intent.getLongExtra("CONVERSATION_ID", -1L)
            }
            if (intent.hasExtra("TRIGGER_WORDS_LIST")) {
                triggerWords = intent.getParcelableArrayListExtra("TRIGGER_WORDS_LIST")
            }
            if (intent.hasExtra("IS_GROUP")) {
                isGroup = intent.getBooleanExtra("IS_GROUP", false)
            }
            if (intent.hasExtra("IS_AUTO_CONVERSATION")) {
                isAutoConversation = intent.getBooleanExtra("IS_AUTO_CONVERSATION", false)
            }
            // The member is read only for group chats, so a non-group intent that carries
            // GROUP_MEMBER still leaves groupMember null.
            if (isGroup && intent.hasExtra("GROUP_MEMBER")) {
                groupMember = intent.getParcelableExtra("GROUP_MEMBER")
            }
        }

        // -1 is both the initial value above and the getLongExtra default, so it covers an absent
        // id as well as one stored as -1.
        if (aacId == -1L) {
            Logger.echo(applicationContext, "Cannot edit empty conversationEntity...")
            finish()
        }

        loadConversation(aacId)
    }

    /**
     * Observes the repository LiveData for this id. If the repository returns null instead of a
     * LiveData, nothing is observed and the views stay unfilled.
     */
    private fun loadConversation(aacId: Long) {
        val liveData = DataRepository.AdvancedAutoConversationRepository.getAdvancedAutoConversation(aacId, applicationContext)
        liveData?.observe(this, object : Observer<AdvancedAutoConversationEntity?> {
            // A null value means no row exists for this id, so the screen closes.
            override fun onChanged(c: AdvancedAutoConversationEntity?) {
                // No aac found
                if (c == null) {
                    finish()
                    return
                }
                aac = c
                // The observer detaches after the first real value. Without this, a later database
                // emission would run populateViews again, and addTriggerWordView would append
                // every trigger word row a second time.
                liveData?.removeObserver(this)

                // Update UI
                runOnUiThread {
                    // Setup listeners
                    setListeners()

                    // Populate views
                    populateViews()

                    // Show first tutorial
                    showNextTutorial()
                }
            }
        })
    }

    /**
     * Must run before populateViews. populateViews checks the saved trigger radio button, and only
     * with these listeners attached does that check reach onCheckedChanged, which opens the word
     * or time container and clears a radio group. This method also hides the sections that do not
     * apply to this chat.
     */
    private fun setListeners() {
        // Tapping the trigger time row opens TimePickerDialog2 in onClick, and its result comes
        // back through onTimeSet2.
        findViewCached<RelativeLayout>(R.id.rlTriggerTimeContainer).setOnClickListener(this)

        findViewCached<RelativeLayout>(R.id.rlMessageDelay).setOnClickListener(this)
        findViewCached<RelativeLayout>(R.id.rlTypingDelay).setOnClickListener(this)

        findViewCached<ImageButton>(R.id.ibDelete).setOnClickListener(this)
        findViewCached<TextView>(R.id.ibSave).setOnClickListener(this)
        findViewCached<AppCompatImageView>(R.id.addTriggerWord).setOnClickListener(this)
        findViewCached<TextView>(R.id.tvSelectedGroupMemberName).setOnClickListener(this)

        findViewCached<ImageButton>(R.id.ibMore).setOnClickListener(this)

        // Trigger type
        findViewCached<RadioButton>(R.id.rbTriggerByWord).setOnCheckedChangeListener(this)
        // All six trigger buttons report through the CompoundButton onCheckedChanged overload. The
        // RadioGroup overload is registered only for rgMediaType.
        findViewCached<RadioButton>(R.id.rbTriggerByTime).setOnCheckedChangeListener(this)
        findViewCached<RadioButton>(R.id.rbTriggerByImage).setOnCheckedChangeListener(this)
        findViewCached<RadioButton>(R.id.rbTriggerByVideo).setOnCheckedChangeListener(this)
        findViewCached<RadioButton>(R.id.rbTriggerByAudio).setOnCheckedChangeListener(this)
        findViewCached<RadioButton>(R.id.rbTriggerByMusic).setOnCheckedChangeListener(this)

        // Hide if isAutoConversation
        if (isAutoConversation) {
            findViewCached<RelativeLayout>(R.id.rlTimeContainer).visibility = View.GONE
        }

        // If not group, hide message from container
        if (!isGroup) {
            findViewCached<LinearLayout>(R.id.llMessageFromContainer).visibility = View.GONE
        }
    }

    /**
     * Builds the overflow popup from restricted AppCompat classes so icons can be forced visible.
     * Only the tutorials item is handled: it resets and restarts the chain. Any exception,
     * including a null anchor view hitting the !!, just means no menu appears.
     */
    @SuppressLint("RestrictedApi")
    private fun showMoreMenu(view: View?) {
        try {
            val menuBuilder = MenuBuilder(this)
            val inflater = MenuInflater(this)
            inflater.inflate(R.menu.aac_other_menu, menuBuilder)
            val menuHelper = MenuPopupHelper(this, menuBuilder, view!!)
            menuHelper.setForceShowIcon(true)
            menuBuilder.setCallback(object : MenuBuilder.Callback {
                override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
                    val id = item.itemId
                    return if (id == R.id.aac_other_menu_item_show_tutorials) {
                        resetTutorialFlags()
                        showNextTutorial()
                        true
                    } else {
                        false
                    }
                }

                override fun onMenuModeChange(menu: MenuBuilder) {
                    // Do nothing
                }
            })
            menuHelper.show()
        } catch (ignored: Exception) {
            // ignore
        }
    }

    /**
     * Marks every step pending, both in memory and in preferences. showNextTutorial then flips
     * each flag back as it shows that step.
     */
    private fun resetTutorialFlags() {
        showMessageDelayTutorial = true
        showTypingDelayTutorial = true
        showAddTextTutorial = true
        showTimeTutorial = true

        // Just create/update flags
        val generalPreferences = GeneralPreferences.getInstance()
        generalPreferences.setClassFlag(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_MESSAGE_DELAY", false)
        generalPreferences.setClassFlag(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_TYPING_DURATION", false)
        generalPreferences.setClassFlag(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_ADD_TEXT", false)
        generalPreferences.setClassFlag(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_TIME", false)
    }

    // Listen for time picker result for trigger time and update the UI accordingly
    override fun onTimeSet(timePicker: android.widget.TimePicker, hourOfDay: Int, minute: Int) {
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute
        // This path formats the time as a clock value with formatTime. It leaves the calendar's
        // seconds field unchanged, unlike onTimeSet2.
        val timeFormatted = AppUtils.formatTime(calendar.time)
        findViewCached<TextView>(R.id.tvTriggerTime).text = timeFormatted
    }

    // Listen for the time picker with seconds and show the picked trigger time
    override fun onTimeSet2(view: TimePicker, hourOfDay: Int, minute: Int, second: Int) {
        calendar[Calendar.HOUR_OF_DAY] = hourOfDay
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = second
        // The label is built from the same AppUtils.secondsOfDay(calendar) value that
        // saveConversation stores as triggerTime.
        val timeFormatted = AppUtils.formatDuration(AppUtils.secondsOfDay(calendar))
        findViewCached<TextView>(R.id.tvTriggerTime).text = timeFormatted
    }

    /**
     * Back skips saveConversation. Before the default back handling runs, any image picked in this
     * session is passed to ImageCache.copyToMedia under the contact's media subdirectory. The
     * entity's stored imagePath is not touched.
     */
    override fun onBackPressed() {
        // Discard the picked image that was not saved
        if (imagePath != null) {
            // Delete this image
            ImageCache.copyToMedia(applicationContext, imagePath, aac?.contactId.toString(), ImageCache.Companion.ImageType.MEDIA)
        }
        super.onBackPressed()
    }

    /**
     * A null path, such as a picker result without IMAGE_NAME, changes nothing. Otherwise the
     * preview updates first, the previous unsaved pick is passed to ImageCache.copyToMedia, and
     * only then is imagePath replaced, so only one unsaved pick is tracked at a time.
     */
    private fun setImagePath(path: String?) {
        if (path != null) {
            loadImagePreview(path)

            // Delete old image if any
            if (imagePath != null) {
                ImageCache.copyToMedia(applicationContext, imagePath, aac?.contactId.toString(), ImageCache.Companion.ImageType.MEDIA)
            }

            // Update path
            imagePath = path
        }
    }

    private fun loadImagePreview(path: String?) {
        // Every caller runs after aac is loaded, because the triggering listeners are attached
        // only then. The subdirectory is therefore the loaded conversation's contact id, the
        // folder the reply list and the chat show its media from.
        ImageCache.loadImage(applicationContext, path, aac?.contactId.toString(), ImageCache.Companion.ImageType.MEDIA, R.drawable.placeholder_image, findViewCached<AppCompatImageView>(R.id.ivImagePreview), true, false)
    }

    /**
     * Passes request code 1 and the loaded entity to GroupMemberDialog2. The dialog cannot be
     * cancelled, and the choice returns through onMemberSelected. Nothing happens before aac has
     * loaded.
     */
    private fun showConversationDialog() {
        aac?.let {
            val dialog = GroupMemberDialog2.create(1, it, false, this)
            dialog.isCancelable = false
            dialog.show(supportFragmentManager, GroupMemberDialog2::class.java.simpleName)
        }
    }

    /**
     * The starting value comes from the current label: "5 s" splits on spaces into "5" and "s",
     * and index 0 gives 5. The picker allows 1 to 100. Set rewrites the label in the same "N s"
     * form that saveConversation parses, and Cancel leaves the label unchanged.
     */
    private fun showMessageDelayPicker() {
        val dialogBuilder = ThemedDialogBuilder(this)
        val picker = NumberPicker(this)
        dialogBuilder.setTitle(R.string.delay_dialog_title)
        picker.minValue = 1
        picker.maxValue = 100
        val messageDelayTextView = findViewCached<TextView>(R.id.tvMessageDelay)
        // The label must begin with an integer followed by a space. populateViews and the Set
        // button both write it in that form.
        val messageDelay = messageDelayTextView.text.toString().split(" ".toRegex()).dropLastWhile { it.isEmpty() }[0].toInt()
        picker.value = messageDelay
        dialogBuilder.setView(picker)
        dialogBuilder.setPositiveButton(R.string.delay_dialog_set) { _, _ ->
            findViewCached<TextView>(R.id.tvMessageDelay).text = picker.value.toString() + " s"
        }
        dialogBuilder.setNegativeButton(R.string.delay_dialog_cancel, null)
        dialogBuilder.show()
    }

    /**
     * Uses the same "N s" label format as the message delay picker, applied to tvTypingDelay.
     * Nothing is stored on the entity until Save.
     */
    private fun showTypingDelayPicker() {
        val dialogBuilder = ThemedDialogBuilder(this)
        val picker = NumberPicker(this)
        dialogBuilder.setTitle(R.string.typing_dialog_title)
        picker.minValue = 1
        picker.maxValue = 100
        val typingDelayTextView = findViewCached<TextView>(R.id.tvTypingDelay)
        picker.value = typingDelayTextView.text.toString().split(" ".toRegex()).dropLastWhile { it.isEmpty() }[0].toInt()
        dialogBuilder.setView(picker)
        dialogBuilder.setPositiveButton(R.string.delay_dialog_set) { _, _ ->
            findViewCached<TextView>(R.id.tvTypingDelay).text = picker.value.toString() + " s"
        }
        dialogBuilder.setNegativeButton(R.string.delay_dialog_cancel, null)
        dialogBuilder.show()
    }

    /**
     * Yes removes the whole reply from the database through discardAndFinish; No just closes the
     * dialog.
     */
    private fun showDeleteConfirmation() {
        val builder = ThemedDialogBuilder(this)
        builder.setCancelable(true)
        builder.setTitle(R.string.delete_message_title)
        builder.setMessage(R.string.delay_dialog_delete)

        builder.setPositiveButton(R.string.yes) { _, _ -> discardAndFinish() }
        builder.setNegativeButton(R.string.no) { _, _ -> }

        builder.show()
    }

    /**
     * The delete by id runs only if aac has loaded, and the activity finishes either way. Removed
     * trigger words and any picked image are not touched here.
     */
    private fun discardAndFinish() {
        // Delete the conversation
        aac?.let { DataRepository.AdvancedAutoConversationRepository.deleteAdvancedAutoConversation(applicationContext, it.id) }
        finish()
    }

    /**
     * Order matters here. An empty TEXT message is deleted rather than saved. A word or time
     * trigger is checked for its words or time before text, media, delays or member are copied,
     * and a failed check returns with a toast and keeps the screen open. Removed trigger words are
     * deleted before the wrapper is inserted.
     */
    private fun saveConversation() {
        // Wrap the conversation with its trigger words
        val wrapper = ConversationWrapper()
        wrapper.setConversation(aac)
        wrapper.setTriggerWords(triggerWords)

        // An empty text message is deleted
        if (aac?.contentType == ConversationEntity.ContentType.TEXT) {
            // The check reads the text box, not aac.text, so a TEXT message the user has emptied
            // is deleted even if its stored text is not empty.
            if (TextUtils.isEmpty(findViewCached<TextInputEditTextNoAutofill>(R.id.etMessage).text.toString())) {
                // Discard & finish
                discardAndFinish()
                return
            }
        }

        // Set trigger type
        if (findViewCached<RadioButton>(R.id.rbTriggerByTime).isChecked) {
            // The first checked trigger button decides the type. If none is checked, for example
            // after clearCheck, the type becomes UNDEFINED and neither the word nor the time check
            // applies.
            aac?.triggerType = AdvancedAutoConversationEntity.TriggerType.TIME
        } else if (findViewCached<RadioButton>(R.id.rbTriggerByWord).isChecked) {
            aac?.triggerType = AdvancedAutoConversationEntity.TriggerType.WORD
        } else if (findViewCached<RadioButton>(R.id.rbTriggerByImage).isChecked) {
            aac?.triggerType = AdvancedAutoConversationEntity.TriggerType.IMAGE
        } else if (findViewCached<RadioButton>(R.id.rbTriggerByVideo).isChecked) {
            aac?.triggerType = AdvancedAutoConversationEntity.TriggerType.VIDEO
        } else if (findViewCached<RadioButton>(R.id.rbTriggerByMusic).isChecked) {
            aac?.triggerType = AdvancedAutoConversationEntity.TriggerType.MUSIC
        } else if (findViewCached<RadioButton>(R.id.rbTriggerByAudio).isChecked) {
            aac?.triggerType = AdvancedAutoConversationEntity.TriggerType.AUDIO
        } else {
            aac?.triggerType = AdvancedAutoConversationEntity.TriggerType.UNDEFINED
        }

        // If trigger by word & not added words
        if (aac?.triggerType == AdvancedAutoConversationEntity.TriggerType.WORD) {
            // Counts the rows in llTriggerWords, which addTriggerWordView and the delete handler
            // keep in step with triggerWords.
            if (findViewCached<LinearLayout>(R.id.llTriggerWords).childCount <= 0) {
                Logger.showToast(applicationContext, getString(R.string.aac_enter_a_message_to_send))
                return
            }
        } else if (aac?.triggerType == AdvancedAutoConversationEntity.TriggerType.TIME) {
            // Check if time is set
            if (TextUtils.isEmpty(findViewCached<TextView>(R.id.tvTriggerTime).text)) {
                // Any non-empty label counts as a set time, whether it was loaded or picked. The
                // saved value comes from calendar, not from the label text.
                Logger.showToast(applicationContext, getString(R.string.err_set_time_to_send))
                return
            } else {
                // Update trigger time seconds of day
                aac?.triggerTime = AppUtils.secondsOfDay(calendar)
            }
        }

        // Message
        val text = findViewCached<TextInputEditTextNoAutofill>(R.id.etMessage).text.toString()
        aac?.text = text

        // Media
        val contentType = aac?.contentType
        // MUSIC, AUDIO and FAVOURITE entries keep their content type, because
        // getSelectedContentType can only return IMAGE, VIDEO or TEXT. Every other type is
        // replaced by the radio selection.
        if (contentType != ConversationEntity.ContentType.MUSIC && contentType != ConversationEntity.ContentType.AUDIO && contentType != ConversationEntity.ContentType.FAVOURITE) {
            aac?.contentType = getSelectedContentType()
        }

        // Set video time
        if (aac?.contentType == ConversationEntity.ContentType.VIDEO) {
            // The play time is stored as the raw text of etPlayTime, with no parsing or range
            // check.
            aac?.playTime = findViewCached<EditText>(R.id.etPlayTime).text.toString()
        }

        // Check if image has been picked
        if ((aac?.contentType == ConversationEntity.ContentType.VIDEO || aac?.contentType == ConversationEntity.ContentType.IMAGE) && imagePath != null) {
            // Delete old image if any
            ImageCache.copyToMedia(applicationContext, aac?.imagePath, aac?.contactId.toString(), ImageCache.Companion.ImageType.MEDIA)
            // A new pick replaces the stored path only for IMAGE or VIDEO content, and the
            // previous stored path is passed to ImageCache.copyToMedia first. For other content
            // types, a picked path stays in imagePath and is not saved.
            aac?.imagePath = imagePath
        }

        // Save message delay value
        val messageDelayTextView = findViewCached<TextView>(R.id.tvMessageDelay)
        if (!TextUtils.isEmpty(messageDelayTextView.text)) {
            // Parsed the same way as in the picker: "12 s" gives 12. An empty label keeps the
            // entity's previous value.
            aac?.messageDelay = messageDelayTextView.text.toString().split(" ".toRegex()).dropLastWhile { it.isEmpty() }[0].toInt()
        }

        // Typing delay
        val typingDelayTextView = findViewCached<TextView>(R.id.tvTypingDelay)
        if (!TextUtils.isEmpty(typingDelayTextView.text)) {
            aac?.typingDelay = typingDelayTextView.text.toString().split(" ".toRegex()).dropLastWhile { it.isEmpty() }[0].toInt()
        }

        // If is group & message is incoming
        if (isGroup) {
            // In groups, an incoming reply takes the chosen member's id, or 0 when that id is
            // null, and keeps its old member when none was chosen. An outgoing reply gets -1.
            // Non-group chats leave groupMemberId unchanged.
            if (aac?.direction == ConversationEntity.Direction.INCOMING) {
                if (groupMember != null) {
                    aac?.groupMemberId = groupMember?.id ?: 0L
                }
            } else {
                aac?.groupMemberId = -1L
            }
        }

        // Remove the deleted trigger words
        if (deletedTriggerWords.isNotEmpty()) {
            // This runs before insertConversationSummary, so removed saved words are deleted
            // before the remaining list is written.
            DataRepository.TriggerWordRepository.deleteTriggerWords(applicationContext, deletedTriggerWords)
        }

        // Save
        DataRepository.AdvancedAutoConversationRepository.insertConversationSummary(applicationContext, wrapper)
        finish()
    }

    /**
     * Checks rbImage first, then rbVideo; anything else maps to TEXT.
     */
    private fun getSelectedContentType(): ConversationEntity.MessageType {
        return if (findViewCached<RadioButton>(R.id.rbImage).isChecked) {
            ConversationEntity.ContentType.IMAGE
        } else if (findViewCached<RadioButton>(R.id.rbVideo).isChecked) {
            ConversationEntity.ContentType.VIDEO
        } else {
            // Fallback to text
            ConversationEntity.ContentType.TEXT
        }
    }

    /**
     * A null item is ignored; otherwise its path goes through setImagePath, just like a picker
     * result.
     */
    private fun handleMediaPicked(selectedMedia: MediaItem?) {
        if (selectedMedia == null) {
            return
        }
        setImagePath(selectedMedia.path)
    }

    /**
     * The picker returns the file name in the IMAGE_NAME extra. A null intent or a missing extra
     * gives null, which setImagePath ignores.
     */
    private fun handleImageResult(data: Intent?) {
        setImagePath(data?.getStringExtra("IMAGE_NAME"))
    }

    /**
     * Runs from a post on ivImagePreview, after populateViews has finished. It only shows
     * rlMediaContainer, for IMAGE or VIDEO, and never hides it. Exceptions are swallowed.
     */
    private fun updateMediaContainer() {
        try {
            if (aac?.contentType == ConversationEntity.ContentType.VIDEO || aac?.contentType == ConversationEntity.ContentType.IMAGE) {
                // Toggle play button visibility
                updatePlayVideoButton()
                findViewCached<RelativeLayout>(R.id.rlMediaContainer).visibility = View.VISIBLE
            }
        } catch (ignored: Exception) {
            // ignore
        }
    }

    /**
     * The selection is handled here before the superclass version runs; a null item is dropped in
     * handleMediaPicked.
     */
    override fun clearSelectedMedia(selectedMedia: MediaItem?) {
        handleMediaPicked(selectedMedia)
        super.clearSelectedMedia(selectedMedia)
    }

    /**
     * Uses the stored content type, not the radio selection. For IMAGE or VIDEO, the message box
     * stays visible only when stored text exists. Types other than TEXT, IMAGE, VIDEO and
     * FAVOURITE leave the layout as inflated.
     */
    private fun updateMediaVisibility() {
        // Update views
        when (aac?.contentType) {
            ConversationEntity.ContentType.TEXT -> {
                findViewCached<RelativeLayout>(R.id.rlImagePreview).visibility = View.GONE
                findViewCached<RelativeLayout>(R.id.rlMessageContainer).visibility = View.VISIBLE
            }
            ConversationEntity.ContentType.IMAGE, ConversationEntity.ContentType.VIDEO -> {
                findViewCached<RelativeLayout>(R.id.rlImagePreview).visibility = View.VISIBLE

                // If empty message -> Hide
                if (!TextUtils.isEmpty(aac?.text)) {
                    findViewCached<RelativeLayout>(R.id.rlMessageContainer).visibility = View.VISIBLE
                } else {
                    findViewCached<RelativeLayout>(R.id.rlMessageContainer).visibility = View.GONE
                }

                // Load image
                loadImagePreview(aac?.imagePath)
            }
            ConversationEntity.ContentType.FAVOURITE -> {
                findViewCached<AppCompatImageView>(R.id.ivFavourite).visibility = View.VISIBLE
                findViewCached<RelativeLayout>(R.id.rlImagePreview).visibility = View.GONE
                findViewCached<RelativeLayout>(R.id.rlMessageContainer).visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * Fills the views from aac and the intent data, once, after setListeners, so checking trigger
     * buttons here fires their listener. The media buttons are checked before rgMediaType gets its
     * listener, so that first check does not call updatePlayVideoButton; the posted
     * updateMediaContainer does it instead.
     */
    private fun populateViews() {
        if (!TextUtils.isEmpty(aac?.text)) {
            findViewCached<TextInputEditTextNoAutofill>(R.id.etMessage).setText(aac?.text)
        }
        // Select the media type
        if (aac?.contentType == ConversationEntity.ContentType.IMAGE) {
            // Only image and video replies make the preview tappable; tapping opens
            // ImageSourceDialog through onClick.
            findViewCached<AppCompatImageView>(R.id.ivImagePreview).setOnClickListener(this)
            findViewCached<RadioButton>(R.id.rbImage).isChecked = true
        } else if (aac?.contentType == ConversationEntity.ContentType.VIDEO) {
            findViewCached<AppCompatImageView>(R.id.ivImagePreview).setOnClickListener(this)
            findViewCached<RadioButton>(R.id.rbVideo).isChecked = true
        }

        // Set trigger time
        if (aac?.triggerTime != null) {
            findViewCached<TextView>(R.id.tvTriggerTime).text = AppUtils.formatDuration(aac?.triggerTime ?: calendar.timeInMillis)
            // The stored value is seconds of day split back into clock fields. For example, 45296
            // gives hour 45296 / 3600 = 12, minute 2096 / 60 = 34 and second 45296 % 60 = 56.
            aac?.triggerTime?.toInt()?.let { seconds ->
                calendar[Calendar.HOUR_OF_DAY] = seconds / 3600
                calendar[Calendar.MINUTE] = seconds % 3600 / 60
                calendar[Calendar.SECOND] = seconds % 60
            }
        }

        // Update media container
        findViewCached<AppCompatImageView>(R.id.ivImagePreview).post { updateMediaContainer() }

        // Listen for selected media type selected
        findViewCached<RadioGroup>(R.id.rgMediaType).setOnCheckedChangeListener(this)

        // Set selected trigger type
        when (aac?.triggerType) {
            // Checking a button here goes through onCheckedChanged. That shows the matching
            // container, clears a radio group, and may start a tutorial or show a coming-soon
            // toast. UNDEFINED or null checks nothing.
            AdvancedAutoConversationEntity.TriggerType.TIME -> {
                findViewCached<RadioButton>(R.id.rbTriggerByTime).isChecked = true
            }
            AdvancedAutoConversationEntity.TriggerType.WORD -> {
                findViewCached<RadioButton>(R.id.rbTriggerByWord).isChecked = true
            }
            AdvancedAutoConversationEntity.TriggerType.IMAGE -> {
                findViewCached<RadioButton>(R.id.rbTriggerByImage).isChecked = true
            }
            AdvancedAutoConversationEntity.TriggerType.VIDEO -> {
                findViewCached<RadioButton>(R.id.rbTriggerByVideo).isChecked = true
            }
            AdvancedAutoConversationEntity.TriggerType.MUSIC -> {
                findViewCached<RadioButton>(R.id.rbTriggerByMusic).isChecked = true
            }
            AdvancedAutoConversationEntity.TriggerType.AUDIO -> {
                findViewCached<RadioButton>(R.id.rbTriggerByAudio).isChecked = true
            }
            else -> {
            }
        }

        // Add trigger words
        if (triggerWords != null) {
            // Rows are rebuilt from the intent list, and each call also decides again whether the
            // add button is visible.
            for (triggerWord in triggerWords!!) {
                addTriggerWordView(triggerWord)
            }
        }
        // Only the intent's member is shown at load. With no member, tvSelectedGroupMemberName
        // keeps its layout state.
        if (isGroup) {
            // Show group member name
            showGroupMember()
        }

        // Typing delay value
        findViewCached<TextView>(R.id.tvTypingDelay).text = "${aac?.typingDelay} s"

        // Message delay value
        findViewCached<TextView>(R.id.tvMessageDelay).text = "${aac?.messageDelay} s"

        // Update media visibility
        updateMediaVisibility()
    }

    /**
     * Inflates one row and stores two tags on its delete icon. The plain tag holds the row to
     * remove; tag_trigger_word holds the entity, which onClick uses to update triggerWords and
     * deletedTriggerWords. Once the row count reaches
     * AdvancedAutoConversationEntity.maxTriggerWords(), the add button is hidden and no further
     * word can be entered. Null input does nothing.
     */
    private fun addTriggerWordView(triggerWord: AutoConversationTriggerWordEntity?) {
        if (triggerWord != null) {
            val view = LayoutInflater.from(this).inflate(R.layout.view_trigger_word_item_layout, null)
            val text = view.findViewById<TextView>(R.id.tv_trigger_word_item_layout_text)
            val delete = view.findViewById<ImageView>(R.id.iv_trigger_word_item_layout_delete)
            text.text = triggerWord.text
            delete.tag = view
            delete.setTag(R.id.tag_trigger_word, triggerWord)
            delete.setOnClickListener(this)
            val words = findViewCached<LinearLayout>(R.id.llTriggerWords)
            words.addView(view)

            // If at the limit, hide add button
            if (findViewCached<LinearLayout>(R.id.llTriggerWords).childCount >= AdvancedAutoConversationEntity.maxTriggerWords()) {
                findViewCached<AppCompatImageView>(R.id.addTriggerWord).visibility = View.GONE
            } else {
                findViewCached<AppCompatImageView>(R.id.addTriggerWord).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Any request code other than REQUEST_ADD_TRIGGER_WORD is ignored. The new entity has only its
     * text set and exists only in triggerWords and its row until Save writes it through the
     * wrapper.
     */
    override fun onTextSubmitted(requestCode: Int, text: String, extra: Any?) {
        when (requestCode) {
            REQUEST_ADD_TRIGGER_WORD -> {
                // Create entity
                val newTriggerWord = AutoConversationTriggerWordEntity()
                newTriggerWord.text = text

                // Add to list
                if (triggerWords == null) {
                    triggerWords = ArrayList()
                }
                triggerWords?.add(newTriggerWord)

                // show in views
                addTriggerWordView(newTriggerWord)
            }
        }
    }

    override fun onCancelled(requestCode: Int) {
        // Do nothing
    }

    // Clears selected values from a trigger type radio group
    private fun clearTriggerTypeSelection(isFirst: Boolean) {
        // true clears rgTriggerType, false clears rgTriggerType2. The button that loses its check
        // fires onCheckedChanged with isChecked false, which the listener skips.
        if (isFirst) {
            findViewCached<RadioGroup>(R.id.rgTriggerType).clearCheck()
        } else {
            findViewCached<RadioGroup>(R.id.rgTriggerType2).clearCheck()
        }
    }

    // Listen for changes to checkbox for trigger type
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        // Unchecks arrive here too, from clearCheck and from the group itself, and are skipped, so
        // only the newly checked button decides what is shown. Both trigger containers are hidden
        // first, so at most one is visible afterwards.
        if (isChecked) {
            // Allow only one at a time
            findViewCached<RelativeLayout>(R.id.rlTriggerWordContainer).visibility = View.GONE
            findViewCached<RelativeLayout>(R.id.rlTriggerTimeContainer).visibility = View.GONE

            // Show configuration part for clicked one
            if (compoundButton.id == R.id.rbTriggerByWord) {
                findViewCached<RelativeLayout>(R.id.rlTriggerWordContainer).visibility = View.VISIBLE
                // Word, Image and Audio clear rgTriggerType2; Time, Video and Music clear
                // rgTriggerType. Image, Video, Audio and Music only show a toast and open no
                // configuration container, but saveConversation still stores them as their trigger
                // type if checked.
                clearTriggerTypeSelection(false)

                // Tutorial flag
                if (showAddTextTutorial) {
                    // showNextTutorial shows the first pending step, so this reaches the add-text
                    // step only after both delay steps have been shown.
                    showNextTutorial()
                }
            } else if (compoundButton.id == R.id.rbTriggerByTime) {
                findViewCached<RelativeLayout>(R.id.rlTriggerTimeContainer).visibility = View.VISIBLE
                clearTriggerTypeSelection(true)

                // Tutorial flag
                if (showTimeTutorial) {
                    showNextTutorial()
                }
            } else if (compoundButton.id == R.id.rbTriggerByImage) {
                clearTriggerTypeSelection(false)
                Logger.showToast(applicationContext, getString(R.string.coming_soon))
            } else if (compoundButton.id == R.id.rbTriggerByVideo) {
                clearTriggerTypeSelection(true)
                Logger.showToast(applicationContext, getString(R.string.video_trigger_coming_soon))
            } else if (compoundButton.id == R.id.rbTriggerByAudio) {
                clearTriggerTypeSelection(false)
                Logger.showToast(applicationContext, getString(R.string.audio_trigger_coming_soon))
            } else if (compoundButton.id == R.id.rbTriggerByMusic) {
                clearTriggerTypeSelection(true)
                Logger.showToast(applicationContext, getString(R.string.will_be_supported_later))
            }
        }
    }

    /**
     * Shows at most one step per call, in a fixed order: message delay, typing delay, then add
     * trigger text if the word trigger is checked, then trigger time if the time trigger is
     * checked. Each step's flag is cleared and persisted before its target appears. A click, outer
     * click or cancel on the target calls back here, so the steps chain until none is pending.
     */
    private fun showNextTutorial() {
        val generalPreferences = GeneralPreferences.getInstance()

        // Set Message delay
        if (showMessageDelayTutorial) {
            showMessageDelayTutorial = false
            generalPreferences.setClassFlag(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_MESSAGE_DELAY", true)

            // Show target for message delay
            val text = getString(R.string.tutorial_sent_delay)
            val target = findViewCached<TextView>(R.id.tvMessageDelay)
            showTutorialTarget(text, target, 30)
        } else if (showTypingDelayTutorial) {
            showTypingDelayTutorial = false
            generalPreferences.setClassFlag(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_TYPING_DURATION", true)

            // Set typing duration
            val text = getString(R.string.tutorial_typing_duration)
            val target = findViewCached<TextView>(R.id.tvTypingDelay)
            showTutorialTarget(text, target, 30)
        } else if (showAddTextTutorial && findViewCached<RadioButton>(R.id.rbTriggerByWord).isChecked) {
            showAddTextTutorial = false

            // Remove tutorial flag
            generalPreferences.setClassFlag(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_ADD_TEXT", true)

            // Show target for add trigger text
            val text = getString(R.string.click_here_to_add_trigger_texts).replace("\$1", AdvancedAutoConversationEntity.maxTriggerWords().toString())
            val target = findViewCached<AppCompatImageView>(R.id.addTriggerWord)
            showTutorialTarget(text, target, 30)
        } else if (showTimeTutorial && findViewCached<RadioButton>(R.id.rbTriggerByTime).isChecked) {
            showTimeTutorial = false

            // Remove tutorial flag
            generalPreferences.setClassFlag(applicationContext, "TUTORIAL_ADVANCED_AUTO_CONVERSATION_SET_TIME", true)

            // Set trigger time
            val text = getString(R.string.tutorial_set_time)
            val target = findViewCached<TextView>(R.id.tvTriggerTime)
            // The time label gets radius 50; the other targets get 30.
            showTutorialTarget(text, target, 50)
        }
    }

    /**
     * Passes an empty description and fixed boolean options to TapTargetHelper, with this activity
     * as the listener whose callbacks advance the chain.
     */
    private fun showTutorialTarget(text: String, target: View, radius: Int) {
        TapTargetHelper.get().showTarget(this, target, text, "", true, false, true, radius, this)
    }

    override fun onOuterCircleClick(view: View?) {
        showNextTutorial()
    }

    override fun onTargetClick(view: View?) {
        showNextTutorial()
    }

    /**
     * A long click does not advance the chain, so the current step stays on screen.
     */
    override fun onTargetLongClick(view: View?) {
        // do nothing
    }

    override fun onTargetCancel(view: View?) {
        showNextTutorial()
    }

    /**
     * Only rgMediaType is registered for this overload, in populateViews. The play button follows
     * the video radio, while the entity's content type changes only on Save.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
        if (radioGroup == findViewCached<RadioGroup>(R.id.rgMediaType)) {
            updatePlayVideoButton()
        }
    }

    /**
     * The member is kept in memory and shown at once; saveConversation writes its id only for
     * incoming group messages.
     */
    override fun onMemberSelected(requestCode: Int, member: GroupMemberEntity?, conversation: ConversationEntity?) {
        groupMember = member
        showGroupMember()
    }

    private fun buildMediaBundle(): Bundle {
        val bundle = Bundle()
        // This is the same contact id string used as the ImageCache subdirectory elsewhere in
        // this class.
        bundle.putString("SUB_DIR", aac?.contactId.toString())
        return bundle
    }

    /**
     * A result with request code 5013 that carries a CONTACTS list adds those contacts to the
     * group with aac's id through AppUtils. Other results and any exception are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 5013 && resultCode == Activity.RESULT_OK && intent != null) {
            try {
                val contacts: ArrayList<ContactEntity>? = intent.getParcelableArrayListExtra("CONTACTS")
                if (contacts != null) {
                    AppUtils.addContactsToGroup(applicationContext, aac?.id, contacts)
                }
            } catch (ignored: Exception) {
                // Ignore
            }
        }
    }

    /**
     * With no member, the label is left unchanged; a member whose color is null is shown in black.
     */
    private fun showGroupMember() {
        // Show group member in tv
        if (groupMember != null) {
            val tvSelectedGroupMemberName = findViewCached<TextView>(R.id.tvSelectedGroupMemberName)
            tvSelectedGroupMemberName.text = groupMember?.name
            tvSelectedGroupMemberName.setTextColor(groupMember?.color ?: Color.BLACK)
            tvSelectedGroupMemberName.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the radio button rather than aac, so it reflects the media choice not yet saved.
     */
    private fun updatePlayVideoButton() {
        if (findViewCached<RadioButton>(R.id.rbVideo).isChecked) {
            findViewCached<AppCompatImageView>(R.id.ibPlayVideo).visibility = View.VISIBLE
        } else {
            findViewCached<AppCompatImageView>(R.id.ibPlayVideo).visibility = View.GONE
        }
    }

    /**
     * Hides the keyboard for every click, then dispatches on the view id; an id not listed does
     * nothing further.
     */
    override fun onClick(view: View?) {
        // Hide keyboard
        AppUtils.hideKeyboard(this, view)
        when (view?.id) {
            // The dialog opens empty with REQUEST_ADD_TRIGGER_WORD, which onTextSubmitted matches.
            R.id.addTriggerWord -> {
                // Show add trigger word dialog
                val dialog = TextInputDialog.create(
                    REQUEST_ADD_TRIGGER_WORD,
                    getString(R.string.add_trigger_word),
                    "",
                    getString(R.string.trigger_word),
                    false,
                    this
                )
                dialog.show(supportFragmentManager, "AddTriggerWordDialog")
            }
            R.id.ibSave -> {
                saveConversation()
            }
            R.id.tvSelectedGroupMemberName -> {
                // Only show if is group
                if (isGroup) {
                    showConversationDialog()
                }
            }
            R.id.ibMore -> {
                showMoreMenu(view)
            }
            R.id.ivImagePreview -> {
                // Both options open the same picker with the SUB_DIR bundle and pickImageLauncher,
                // passing true for the camera option and false for the gallery option. The result
                // arrives in the launcher callback.
                val dialog = ImageSourceDialog.newInstance(
                    1,
                    object : ImageSourceDialog.ImageSourceListener {
                        override fun onOptionSelected(requestCode: Int, option: ImageSourceDialog.ImageSource) {
                            when (option) {
                                ImageSourceDialog.ImageSource.OPTION_CAMERA -> {
                                    ActivityNavigator.openCameraOrMediaPicker(
                                        this@EditAdvancedAutoConversationActivity,
                                        buildMediaBundle(),
                                        pickImageLauncher,
                                        true
                                    )
                                }
                                ImageSourceDialog.ImageSource.OPTION_GALLERY -> {
                                    ActivityNavigator.openCameraOrMediaPicker(
                                        this@EditAdvancedAutoConversationActivity,
                                        buildMediaBundle(),
                                        pickImageLauncher,
                                        false
                                    )
                                }
                                else -> {
                                }
                            }
                        }
                    }
                )
                dialog.show(supportFragmentManager, ImageSourceDialog::class.java.simpleName)
            }
            R.id.rlMessageDelay -> {
                // Show message delay picker
                showMessageDelayPicker()
            }
            R.id.rlTypingDelay -> {
                // Show typing delay picker
                showTypingDelayPicker()
            }
            R.id.iv_trigger_word_item_layout_delete -> { // Remove the trigger word
                // The row comes from the plain tag set in addTriggerWordView. Removing it lowers
                // the child count used by the add-button toggle and by the save check.
                val currentView = view?.tag as View
                val triggerWordsContainer = findViewCached<LinearLayout>(R.id.llTriggerWords)

                // Remove from view
                triggerWordsContainer.removeView(currentView)

                // Also remove from field
                val triggerWord = view?.getTag(R.id.tag_trigger_word)
                if (triggerWord is AutoConversationTriggerWordEntity) {
                    // Only saved words need deleting
                    if (triggerWord.id > 0) {
                        deletedTriggerWords.add(triggerWord)
                    }
                    triggerWords?.remove(triggerWord)
                }

                // Toggle add button by the limit
                if (triggerWordsContainer.childCount >= AdvancedAutoConversationEntity.maxTriggerWords()) {
                    findViewCached<AppCompatImageView>(R.id.addTriggerWord).visibility = View.GONE
                } else {
                    findViewCached<AppCompatImageView>(R.id.addTriggerWord).visibility = View.VISIBLE
                }
            }
            R.id.ibDelete -> {
                // Show confirm dialog
                showDeleteConfirmation()
            }
            // The picker opens at the current hour, minute and second from a fresh Calendar, not
            // from the calendar field; the choice returns through onTimeSet2.
            R.id.rlTriggerTimeContainer -> {
                // Show time picker
                val val_calendar = Calendar.getInstance()
                val showTimePicker = TimePickerDialog2(
                    this,
                    this,
                    val_calendar[Calendar.HOUR_OF_DAY],
                    val_calendar[Calendar.MINUTE],
                    val_calendar[Calendar.SECOND],
                    true
                )
                showTimePicker.show()
            }
        }
    }
    companion object {
        /**
         * Request code for the add-trigger-word dialog; onTextSubmitted acts only on this value.
         */
        private const val REQUEST_ADD_TRIGGER_WORD = 203
    }
}
