/*
 * Turns status entries into a highlight for a contact: onCreate loads the list and shows the first
 * entry's image as the cover, and pressing Done saves and closes. saveHighlight gives each entry a
 * new file name under the contact's highlight images, queues copies of the status files to those
 * names, and inserts the highlight with its entries through DataRepository.
 */
package com.tellavio.instafake.funsta

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.room.entities.ContactEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntity
import com.tellavio.instafake.funsta.room.entities.HighlightEntryEntity
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView

import app.common.ContactMenuHelper
import app.common.Logger

import app.repository.DataRepository

import java.util.Calendar
import java.util.UUID

/**
 * Builds a highlight from the status entries in "STATUS_ENTRIES". The first entry supplies the
 * cover. Saving needs the contact delivered through onContactReady.
 */
class AddHighlightActivity : AdBannerActivity() {

    /**
     * Set only in onContactReady; until then saveHighlight does nothing.
     */
    private var contact: ContactEntity? = null
    private var statusEntries: ArrayList<StatusEntryEntity>? = null
    /**
     * The first of statusEntries; its imageUrl decides which entry's new file becomes the
     * highlight cover.
     */
    private var coverStatus: StatusEntryEntity? = null

  private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    private fun setupListeners() {
        getViewCached(R.id.civCoverImage)?.setOnClickListener(this)
        getViewCached(R.id.tvDone)?.setOnClickListener(this)
        getViewCached(R.id.tvEditCover)?.setOnClickListener(this)
    }

    /**
     * Uses the same refStatusId key and STATUS type that saveHighlight uses to find source files,
     * so the cover shown is the file that will be copied; an empty URL shows the placeholder
     * without loading.
     */
    private fun loadCoverImage() {
        val coverUrl = coverStatus?.imageUrl
        val placeholderRes = ContactMenuHelper.getPlaceholderRes()
        if (!TextUtils.isEmpty(coverUrl))
            ImageCache.loadImage(
                applicationContext,
                coverUrl,
                coverStatus?.refStatusId.toString(),
                ImageCache.Companion.ImageType.STATUS,
                placeholderRes,
                getViewCached(R.id.civCoverImage) as CircleImageView,
                true
            )
        else (getViewCached(R.id.civCoverImage) as CircleImageView).setImageResource(placeholderRes)
    }

    private fun saveHighlight() {
        // Nothing is saved until the contact has loaded; tvDone stays disabled until then (see
        // updateContactViews).
        val contact = this.contact ?: return
        val now = Calendar.getInstance().time
        val highlightEntity = HighlightEntity()
        highlightEntity.contactId = contact.id
        // An empty title field leaves the title at the entity's default.
        if (!TextUtils.isEmpty((getViewCached(R.id.etHighlight) as EditText).text)) highlightEntity.title =
            (getViewCached(R.id.etHighlight) as EditText).text.toString()
        highlightEntity.date = now
        val highlightEntryEntityList = java.util.ArrayList<HighlightEntryEntity>()
        val sourceToDestinationMap = hashMapOf<String, String>()

        // Example: two entries get two new UUID names; each entry refers to its own new name, and
        // the cover takes the name of the entry whose imageUrl equals the cover's, the last one if
        // several match.
        for (statusEntryEntity in statusEntries ?: listOf()) {
            val highlightEntryEntity = HighlightEntryEntity()
            val coverUrl = statusEntryEntity.imageUrl
            val srcFileName = ImageCache.getFilePath(
                applicationContext,
                coverUrl,
                statusEntryEntity.refStatusId.toString(),
                ImageCache.Companion.ImageType.STATUS,
                false
            )
            // A fresh name for each entry keeps the destination files distinct, even when two
            // entries share one source image.
            val highlightCoverUrl = UUID.randomUUID().toString() + ".jpg"
            val destFileName = ImageCache.getFilePath(applicationContext, highlightCoverUrl, contact.id.toString(), ImageCache.Companion.ImageType.HIGHLIGHT, true)
            if (coverUrl == coverStatus?.imageUrl) highlightEntity.coverUrl = highlightCoverUrl
            // An entry whose paths cannot be resolved keeps its new name but gets no copy.
            if (srcFileName != null && destFileName != null) sourceToDestinationMap[srcFileName] = destFileName
            highlightEntryEntity.imageUrl = highlightCoverUrl
            highlightEntryEntity.entryType = HighlightEntryEntity.EntryType.IMAGE
            highlightEntryEntity.date = now
            highlightEntryEntityList.add(highlightEntryEntity)
        }

        // Copy source files to destination files
        ImageCache.copyFilesAsync(sourceToDestinationMap);

        // The copy runs asynchronously, so the highlight is inserted without waiting for the
        // files.
        val highlight = Highlight()
        highlight.entity = highlightEntity
        highlight.entries = highlightEntryEntityList
        DataRepository.HighlightRepository.insertHighlight(applicationContext, highlight)
    }

    override fun onClick(vp: View?) {
        when (vp?.id) {
            // The cover cannot be changed here; both views only show a message.
            R.id.civCoverImage, R.id.tvEditCover -> Logger.showToast(applicationContext, getString(2131951779))
            // Save, then RESULT_OK, then finish, in that order.
            R.id.tvDone -> {
                saveHighlight()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun onContactReady(contactEntity: ContactEntity) {
        super.onContactReady(contactEntity)
        this.contact = contactEntity
        updateContactViews()
    }

    /**
     * Saving needs the contact, so Done is enabled once it has loaded (the layout starts it
     * disabled).
     */
    private fun updateContactViews() {
        getViewCached(R.id.tvDone)?.isEnabled = contact != null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558450)
        if (intent.hasExtra("STATUS_ENTRIES")) statusEntries = intent.getParcelableArrayListExtra("STATUS_ENTRIES")
        // With no entries there is nothing to show or save, so the activity closes before any view
        // setup.
        if((statusEntries == null) || statusEntries!!.isEmpty()) return finish()
        coverStatus = statusEntries?.get(0)
        setupListeners()
        loadCoverImage()
        // Started after setup, so tvDone already exists when updateContactViews runs.
        observeContact()
    }

    /**
     * Same memo lookup as in AddContactActivity: found views are kept, and a miss returns null and
     * is tried again on the next call.
     */
    private fun getViewCached(id: Int): View? {
          var view = viewCache[id]
          if (view == null) {
            view = findViewById<View>(id)
            if (view != null) viewCache[id] = view else return null
          }
          return view;
        }
}
