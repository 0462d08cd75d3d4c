/*
 * Plays back one status as a timed sequence of entries, driven by StatusProgressView ticks.
 * onCreate reads the status id, the starting position and the own-status switch from intent
 * extras, then loads the status once through LiveData. renderStatus sets the progress bar to the
 * entry count and starts it. Each tick reaches onProgress, which shows that entry and saves it as
 * seen, or closes the screen once progress passes the total. Touch, onPause and onResume stop and
 * restart the progress.
 */
package com.tellavio.instafake.funsta

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import ads.PermissionManager
import app.repository.DataRepository
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.StatusProgressView
import java.io.File
import java.util.Calendar
import java.util.Date

class StatusViewActivity : BaseActivity(), StatusProgressView.ProgressListener, View.OnTouchListener {
    /**
     * -1 marks an id that is not set; an intent that carries -1 as STATUS_ID makes the activity
     * finish.
     */
    private var statusId: Long? = -1L
    private var status: Status? = null
    /**
     * Selects the header: the user's own name and a locally cached profile picture instead of
     * userName and thumbnailUrl. It also hides the bottom container on every entry.
     */
    private var isMyStatus = false
    /**
     * Progress position to resume from. -1 means no extra was given; a value equal to the entry
     * count means every entry was seen, and the bar then starts from its own default.
     */
    private var viewedCount = -1
    /**
     * Time of the last ACTION_DOWN, used in onTouch to spot releases within 200 ms.
     */
    private var lastTouchTime: Long = 0L
    private val profilePicFileName = "my_profile_pic.png"

    /**
     * Returns "" for a null or future date. For example, a diff of 90 s gives 90000 / 60000 =
     * "1m", and exactly one hour still gives "60m" because of the <=. Five hours gives "5h", and
     * anything of 24 h or more is capped at "23h".
     */
    private fun formatTimeAgo(date: Date?): String =
        date?.let {
            val now = Calendar.getInstance().timeInMillis
            if (now <= it.time) return@let ""
            val diff = now - it.time
            when {
                diff < 60 * 1000L -> "now"
                diff <= 60 * 60 * 1000L -> "${diff / (60 * 1000L)}m"
                diff < 24 * 60 * 60 * 1000L -> "${diff / (60 * 60 * 1000L)}h"
                else -> "23h"
            }
        } ?: ""

    private fun bindListeners() {
        findViewById<StatusProgressView>(R.id.statusProgress).progressListener = this
        findViewById<RelativeLayout>(R.id.rlProfilePicContainer).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlImageTextContainer).setOnTouchListener(this)
    }

    private fun loadStatusData() {
        observeStatus(DataRepository.StatusRepository.getStatusById(applicationContext, statusId))
    }

    /**
     * Closes the screen when the status is missing or has no entries. For example, with 5 entries
     * and viewedCount 2 the bar starts at position 2, while with viewedCount 5 setCurrent is
     * skipped.
     */
    private fun renderStatus() {
        val status = status
        val statusEntryCount = status?.entries?.size ?: 0
        if (status == null || statusEntryCount <= 0) {
            finish()
            return
        }
        findViewById<StatusProgressView>(R.id.statusProgress).setTotal(statusEntryCount)
        val isLastViewed = viewedCount == status.entries?.size
        if (viewedCount >= 0 && !isLastViewed) {
            findViewById<StatusProgressView>(R.id.statusProgress).setCurrent(viewedCount)
        }
        findViewById<StatusProgressView>(R.id.statusProgress).start()
        if (isMyStatus) {
            findViewById<TextView>(R.id.tvName).text = getString(R.string.my_status)
            if (PermissionManager.instance.hasStoragePermission(this)) {
                // A missing cache path ends rendering here; the picture is shown only when storage
                // permission is granted and the file is larger than 50 bytes, decoded down to
                // 150x150.
                val imagePath = ImageCache.getFilePath(applicationContext, profilePicFileName, null, ImageCache.Companion.ImageType.PROFILE, false) ?: return
                if (!TextUtils.isEmpty(imagePath)) {
                    val imgFile = File(imagePath)
                    if (imgFile.exists() && imgFile.length() > 50) {
                        val bitmap = ImageCache.decodeSampledBitmap(imagePath, 150, 150)
                        findViewById<CircleImageView>(R.id.civProfilePic).setImageBitmap(bitmap)
                    }
                }
            }
            return
        }
        findViewById<TextView>(R.id.tvName).text = status.userName
        val url = status.thumbnailUrl
        if (!TextUtils.isEmpty(url)) {
            ImageCache.loadImage(applicationContext, url, null, ImageCache.Companion.ImageType.PROFILE, R.drawable.profile_picture, findViewById(R.id.civProfilePic), true)
        } else {
            findViewById<CircleImageView>(R.id.civProfilePic).setImageResource(R.drawable.profile_picture)
        }
    }

    private fun showCaption(text: String?) {
        if (!TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.tvCaption).text = text
            findViewById<TextView>(R.id.tvCaption).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvCaption).text = ""
            findViewById<TextView>(R.id.tvCaption).visibility = View.GONE
        }
    }

    private fun setBottomVisible(isVisible: Boolean) {
        if (isVisible) {
            findViewById<RelativeLayout>(R.id.rlBottomContainer).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.rlBottomContainer).visibility = View.GONE
        }
    }

    private fun observeStatus(liveData: LiveData<Status?>?) {
        // Observes a single emission, then detaches and renders it
        liveData?.observe(this, object : Observer<Status?> {
            override fun onChanged(value: Status?) {
                // The observer detaches first, so later emissions of the same LiveData do not run
                // renderStatus again and restart the progress bar.
                liveData.removeObserver(this)
                status = value
                renderStatus()
            }
        })
    }

    /**
     * i is 1-based, as delivered by onProgress: i = 1 shows entries[0]. Values of 0 or less,
     * values past the list size and null entries are ignored. Every entry shown is marked seen and
     * written back through the repository.
     */
    private fun showEntry(i: Int) {
        val entries = status?.entries
        if (i <= 0 || entries == null || entries.size <= i - 1) {
            return
        }
        val entry = entries[i - 1] ?: return
        val statusRepository = DataRepository.StatusRepository
        findViewById<TextView>(R.id.tvStatusDate).text = formatTimeAgo(entry.date)
        entry.isSeen = true
        statusRepository.updateStatusEntry(applicationContext, entry)
        setBottomVisible(!isMyStatus)
        when (entry.entryType) {
            StatusEntryEntity.StatusEntryType.IMAGE -> {
                val imageUrl = entry.imageUrl
                if (imageUrl != null && !TextUtils.isEmpty(imageUrl)) {
                    // The cached file is looked up under the status id, so images of different
                    // statuses are kept apart.
                    val imagePath = ImageCache.getFilePath(applicationContext, imageUrl, statusId.toString(), ImageCache.Companion.ImageType.STATUS, false)
                    findViewById<AppCompatImageView>(R.id.ivStatus).setImageBitmap(BitmapFactory.decodeFile(imagePath))
                }
                showCaption(entry.text)
                findViewById<AppCompatImageView>(R.id.ivStatus).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvStatus).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rlRoot).setBackgroundColor(-16777216)
                findViewById<RelativeLayout>(R.id.rlBottomButtonBG).setBackgroundResource(R.drawable.status_bottom_shap)
            }
            else -> {
                // For text entries, linkUrl is read as the path of a font file. An empty path or a
                // missing file falls back to sans-serif, and errors from loading the font are
                // caught, so the text is still shown.
                val linkUrl = entry.linkUrl
                try {
                    if (!TextUtils.isEmpty(linkUrl)) {
                        val file = File(linkUrl!!)
                        if (file.exists()) {
                            findViewById<TextView>(R.id.tvStatus).typeface = Typeface.createFromFile(file)
                        } else {
                            findViewById<TextView>(R.id.tvStatus).typeface = Typeface.SANS_SERIF
                        }
                    } else {
                        findViewById<TextView>(R.id.tvStatus).typeface = Typeface.SANS_SERIF
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                findViewById<TextView>(R.id.tvStatus).text = entry.text
                findViewById<AppCompatImageView>(R.id.ivStatus).visibility = View.GONE
                findViewById<TextView>(R.id.tvStatus).visibility = View.VISIBLE
                // Clears both the drawable and the color that image entries set on the bottom bar.
                findViewById<RelativeLayout>(R.id.rlBottomButtonBG).setBackgroundResource(0)
                findViewById<RelativeLayout>(R.id.rlBottomButtonBG).setBackgroundColor(0)
                // A textColor of 0 means no color was set, and the default background is used
                // instead.
                if (entry.textColor != 0) {
                    try {
                        findViewById<RelativeLayout>(R.id.rlRoot).setBackgroundColor(entry.textColor)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.rlRoot).setBackgroundColor(-16777216)
                }
                showCaption(null)
            }
        }
    }

    override fun onProgress(progress: Int, total: Int) {
        // For example, with 3 entries a tick of 4 closes the screen; ticks that arrive before the
        // status has loaded are ignored.
        if (progress > total) {
            finish()
        } else if (status != null) {
            showEntry(progress)
        }
    }

    override fun onClick(v: View?) {
        val id: Int = v?.id ?: return
        if (id == R.id.rlProfilePicContainer) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Window flags are added before super.onCreate and setContentView, so the layout can
            // extend under the system bars.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_status_view)
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra("STATUS_ID")) {
                statusId = intent.getLongExtra("STATUS_ID", statusId ?: 0L)
                if (this.statusId == -1L) {
                    finish()
                }
            }
            if (intent.hasExtra("STATUS_VIEWED_COUNT")) {
                viewedCount = intent.getIntExtra("STATUS_VIEWED_COUNT", viewedCount)
            }
            if (intent.hasExtra("IS_MY_STATUS")) {
                isMyStatus = intent.getBooleanExtra("IS_MY_STATUS", isMyStatus)
            }
        }
        bindListeners()
        loadStatusData()
    }

    override fun onPause() {
        super.onPause()
        findViewById<StatusProgressView>(R.id.statusProgress).stop()
    }

    /**
     * The bar restarts only once a status has loaded, because renderStatus performs the first
     * start itself.
     */
    override fun onResume() {
        super.onResume()
        try {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            actionBar?.hide()
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        if (status != null) {
            findViewById<StatusProgressView>(R.id.statusProgress).start()
        }
    }

    /**
     * Holding a finger down pauses playback and releasing resumes it. A release within 200 ms of
     * the press also sets the bar's current position to its own current value. Returning false
     * leaves the event unconsumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                findViewById<StatusProgressView>(R.id.statusProgress).stop()
                lastTouchTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                findViewById<StatusProgressView>(R.id.statusProgress).start()
                if (lastTouchTime + 200 > System.currentTimeMillis()) {
                    findViewById<StatusProgressView>(R.id.statusProgress).let {
                        it.setCurrent(it.getCurrent())
                    }
                }
            }
        }
        return false
    }
}
