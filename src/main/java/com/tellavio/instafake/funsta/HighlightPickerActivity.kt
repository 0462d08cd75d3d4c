/*
 * Shows every status entry from the repository in a three-column grid and lets the user toggle
 * entries into a selection before moving on. Each LiveData emission is flattened into highlights,
 * which the adapter reads directly, so each update ends with a full adapter refresh and an
 * empty-state toggle. Taps on grid images flip an entry's archived flag and add it to or remove it
 * from selectedEntries, which drives the title count and the Next button's color. Next hands the
 * selection on only when it is non-empty, and an OK result for request 6018 closes the picker.
 */
package com.tellavio.instafake.funsta

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.LiveData
import app.adapters.StatusAdapter4
import app.common.ActivityNavigator
import app.repository.DataRepository
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.utils.WrapContentGridLayoutManager
import kotlinx.android.synthetic.main.activity_story_picker.*

class HighlightPickerActivity : AdBannerActivity() {

    // Built once in setupHighlightGrid over the highlights list itself, so changes to that list
    // are what it shows after each notify call.
    private var pickerAdapter: StatusAdapter4? = null
    // Resolved once from the theme; tvNext takes selectedTextColor while at least one entry is
    // selected and this color otherwise.
    private var normalTextColor: Int = 0
    private var selectedTextColor: Int = 0

    // Flattened entries from all statuses, cleared and refilled on each repository emission.
    private val highlights: ArrayList<StatusEntryEntity> = ArrayList()
    // Entries in the order they were tapped; this is the list passed to the add-highlight screen.
    private val selectedEntries: ArrayList<StatusEntryEntity> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_story_picker)

        // The adapter must exist before loading starts, because each emission ends in
        // pickerAdapter?.notifyDataSetChanged.
        setupHighlightGrid()
        loadHighlights()
    }

    private fun setupHighlightGrid() {
        rvHighlights.layoutManager = WrapContentGridLayoutManager(this@HighlightPickerActivity, 3)
        pickerAdapter = StatusAdapter4(highlights, this@HighlightPickerActivity)
        rvHighlights.adapter = pickerAdapter

        // Cache colors from theme
        val outColor = TypedValue()
        theme.resolveAttribute(R.attr.mediumGray, outColor, true)
        normalTextColor = outColor.data

        val fColor = TypedValue()
        theme.resolveAttribute(R.attr.colorSecondary, fColor, true)
        selectedTextColor = fColor.data

        // Both buttons send their clicks to onClick, with this activity as the listener.
        tvNext.setOnClickListener(this)
        tvAddStatus.setOnClickListener(this)
    }

    private fun loadHighlights() {
        val statusesLive = DataRepository.StatusRepository.getStatuses(applicationContext)
        observeHighlights(statusesLive)
    }

    private fun observeHighlights(data: LiveData<List<Status?>>) {
        highlights.clear()

        // With the activity as lifecycle owner, delivery stops once it is destroyed, and each
        // emission replaces the whole list rather than appending.
        data.observe(this@HighlightPickerActivity) { source ->
            handleHighlights(this@HighlightPickerActivity, source)
        }
    }

    private fun handleHighlights(activity: HighlightPickerActivity, source: List<Status?>?) {
        highlights.clear()

        // Null statuses and statuses with null entries are skipped; one status with three entries
        // and another with two give five grid cells.
        source?.forEach { status ->
            status?.entries?.let { entries ->
                highlights.addAll(entries)
            }
        }

        runOnUiThread { updateEmptyState(activity) }
    }

    private fun updateEmptyState(activity: HighlightPickerActivity) {
        if (highlights.isNotEmpty()) {
            activity.rlNoStoryContainer.visibility = View.GONE
        } else {
            activity.rlNoStoryContainer.visibility = View.VISIBLE
        }

        pickerAdapter?.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 6018 closes the picker; a cancel keeps the current
        // selection.
        if (requestCode == 6018 && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvAddStatus -> ActivityNavigator.openEditStatus(this, null)
            R.id.tvNext -> {
                if (selectedEntries.isNotEmpty()) {
                    // Tapping Next with nothing selected does nothing.
                    ActivityNavigator.openAddHighlight(this, selectedEntries)
                }
            }

            R.id.ivStatusImage -> {
                try {
                    // The image view carries its entry as the plain tag and its adapter position
                    // under R.id.position; if either is missing or of another type, the tap is
                    // ignored.
                    val entry = (view.tag as? StatusEntryEntity) ?: return
                    val position = (view.getTag(R.id.position) as? Int) ?: return

                    // The archived flag serves as the selected state here, and it is changed on
                    // the same object held in highlights, so the adapter sees it on the redraw
                    // below.
                    entry.archived = !entry.archived

                    try {
                        if (entry.archived) {
                            selectedEntries.add(entry)
                        } else {
                            selectedEntries.remove(entry)
                        }

                        // With two entries selected the title becomes n_selected formatted with 2
                        // and Next takes the selected color; at zero it reverts to select_story
                        // and the normal color.
                        tvTitle.text =
                            if (selectedEntries.isNotEmpty()) {
                                tvNext.setTextColor(selectedTextColor)
                                String.format(getString(R.string.n_selected), selectedEntries.size)
                            } else {
                                tvNext.setTextColor(normalTextColor)
                                getString(R.string.select_story)
                            }

                    } catch (_: Exception) {
                    }

                    // Only the tapped cell is redrawn, even though the title and button changed
                    // above.
                    pickerAdapter?.notifyItemChanged(position)
                } catch (_: Exception) {
                }
            }
        }
    }
}
