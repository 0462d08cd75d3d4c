/*
 * Shows one status with its entries. On view creation the fragment builds the entry list, then
 * observes either the status whose id came in the arguments or the latest status. Each emitted
 * value is stored in the status field and pushed to the adapter and the header views on the UI
 * thread. Entry rows report clicks back here through their view tags, which open a dialog either
 * to edit the view count or to confirm deleting the entry. The statusId field is the shared key:
 * onCreate reads it from the arguments, each emission overwrites it from the loaded entity, and
 * setStatus or onStatusDeleted change it before reloading.
 */
package com.tellavio.instafake.funsta.fragments

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import ads.PermissionManager
import ads.TapTargetHelper
import app.adapters.StatusAdapter
import app.repository.DataRepository
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.dialogs.ThemedDialogBuilder
import com.tellavio.instafake.funsta.models.Status
import com.tellavio.instafake.funsta.room.entities.StatusEntryEntity
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.utils.WrapContentLinearLayoutManager
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.SplitBorderLayout
import java.io.File

class StatusDetailFragment : BaseContactFragment(R.layout.fragment_detail_status),
    View.OnClickListener, View.OnLongClickListener {

    companion object Factory {
        /**
         * Stores the title under the key from getTitle() and puts STATUS_ID only for a non-null
         * id. A null id leaves the key absent, so the fragment later falls back to the latest
         * status.
         */
        fun newInstance(title: String, statusId: Long?): Fragment {
            val fragment = StatusDetailFragment()
            val args = Bundle()
            args.putString(getTitle(), title)
            if (statusId != null) {
                args.putLong("STATUS_ID", statusId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Last value emitted by the observed LiveData; the UI update, the header binding and
     * clearEntries all read it.
     */
    private var status: Status? = null
    private var adapter: StatusAdapter? = null
    /**
     * Kept so that observing a new source can first remove the observers on this one.
     */
    private var statusLiveData: LiveData<Status?>? = null
    /**
     * Null means the latest status is shown. It is set from the arguments, from each loaded entity
     * and by setStatus.
     */
    var statusId: Long? = null
        private set

    private fun showEditViewCountDialog(entry: StatusEntryEntity) {
        try {
            val activity = activity ?: return
            val input = EditText(activity)
            input.inputType = InputType.TYPE_CLASS_NUMBER
            // The length filter caps the text at five characters, so a value made only of digits
            // is at most 99999 and fits in an Int.
            input.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
            input.setPadding(20, 20, 20, 20)
            input.setText("")
            // Prefills the field with the entry's backgroundColor, which this dialog treats as the
            // view count.
            input.append(entry.backgroundColor.toString())

            val builder = ThemedDialogBuilder(activity)
            builder.setTitle(activity.getString(R.string.view_count_dialog_title))
            builder.setPositiveButton(activity.getString(R.string.ok)) { _, _ ->
                val value = input.text.toString()
                // An empty field closes the dialog without a change.
                if (!TextUtils.isEmpty(value)) {
                    updateViewCount(entry, value)
                }
            }
            builder.setView(input)
            builder.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateViewCount(entry: StatusEntryEntity, value: String) {
        val activity = activity ?: return
        try {
            // A value that does not parse throws here before the entry is touched, so nothing is
            // written.
            val count = value.toInt()
            // The count goes into backgroundColor, the same field the dialog prefilled from, and
            // the repository then stores the changed entry.
            entry.backgroundColor = count
            DataRepository.StatusRepository.updateStatusEntry(activity, entry)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    private fun showDeleteDialog(entry: StatusEntryEntity) {
        // Returns silently when detached. The yes button runs shareEntry, which deletes the entry,
        // and no only closes the dialog.
        val context = context ?: return
        ThemedDialogBuilder(context)
            .setCancelable(true)
            .setMessage(R.string.delete_confirmation)
            .setTitle(R.string.delete)
            .setPositiveButton(R.string.yes) { _, _ -> shareEntry(entry) }
            .setNegativeButton(R.string.no) { _, _ -> }
            .show()
    }

    private fun shareEntry(entry: StatusEntryEntity) {
        try {
            val activity = activity ?: return
            // The row is deleted first, then its image file in the status folder. With a null
            // imageUrl only the row is deleted.
            DataRepository.StatusRepository.deleteStatusEntry(activity, entry)
            val imageUrl = entry.imageUrl
            if (imageUrl != null) {
                ImageCache.deleteFileIn(context, imageUrl, entry.refStatusId.toString(), ImageCache.Companion.ImageType.STATUS)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupRecyclerView(view: View) {
        val context = context
        if (context != null) {
            // The layout manager is set only when a context exists; the add button is hidden
            // either way.
            val rvStatusEntry = requireView().findViewById<RecyclerView>(R.id.rvStatusEntry)
            val layoutManager = WrapContentLinearLayoutManager(context)
            rvStatusEntry.layoutManager = layoutManager
        }
        val ivAddButton = requireView().findViewById<AppCompatImageView>(R.id.ivAddButton)
        ivAddButton.visibility = View.GONE
    }

    /**
     * Both buttons carry their StatusEntryEntity in the view tag. A missing or wrong-typed tag, or
     * any other view id, does nothing.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.ibDelete) {
            val tag = v?.tag
            val entry = if (tag is StatusEntryEntity) tag else null
            if (entry != null) {
                showDeleteDialog(entry)
            }
        } else if (id == R.id.tvSeenCount) {
            val tag = v?.tag
            val entry = if (tag is StatusEntryEntity) tag else null
            if (entry != null) {
                showEditViewCountDialog(entry)
            }
        }
    }

    /**
     * Returning false leaves long presses unconsumed.
     */
    override fun onLongClick(v: View): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView(view)
        // The adapter starts empty and is attached before loading, so the first emission has an
        // adapter to fill. This fragment receives its row clicks and long clicks.
        adapter = StatusAdapter(ArrayList(), this, this)
        val rvStatusEntry = requireView().findViewById<RecyclerView>(R.id.rvStatusEntry)
        rvStatusEntry.adapter = adapter
        loadStatus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        // containsKey is checked because getLong returns 0 for a missing key, which would
        // otherwise be taken as an id.
        if (args != null && args.containsKey("STATUS_ID")) {
            statusId = args.getLong("STATUS_ID")
        }
    }

    private fun loadStatus() {
        val context = context ?: return
        // No id selects the latest status, otherwise the status with that id; either result
        // replaces the current observation.
        val liveData = if (statusId == null) {
            DataRepository.StatusRepository.getLatestStatus(context)
        } else {
            DataRepository.StatusRepository.getStatusById(context, statusId!!)
        }
        observeStatus(liveData)
    }

    private fun observeStatus(liveData: LiveData<Status?>?) {
        // Each call registers a new observer and removes the ones on the previously observed data.
        statusLiveData?.removeObservers(viewLifecycleOwner)
        statusLiveData = liveData
        liveData?.observe(viewLifecycleOwner) { status ->
            this@StatusDetailFragment.status = status
            scheduleUiUpdate()
            // The tap target is shown when there is no status, no entry list or an empty one; a
            // status with 2 entries hides it.
            TapTargetHelper.getInstance().setTargetVisible(status?.entries?.isEmpty() ?: true)
        }
    }

    private fun scheduleUiUpdate() {
        // Skipped until the adapter exists. With a null status the adapter keeps its rows while
        // the header still switches to its empty state.
        if (adapter != null) {
            val activity = activity
            activity?.runOnUiThread {
                val currentStatus = status
                if (currentStatus != null) {
                    if (currentStatus.entity != null) {
                        // Syncs statusId to the loaded status, so a latest-status load sets the id
                        // that setStatus and onStatusDeleted compare against.
                        statusId = currentStatus.entity!!.statusId
                    }
                    adapter!!.updateStatuses(currentStatus.entries)
                    adapter!!.notifyDataSetChanged()
                }
                bindStatusView()
            }
        }
    }

    private fun bindStatusView() {
        val currentStatus = status
        if (currentStatus != null) {
            val entries = currentStatus.entries
            // For 3 entries the text reads 3 plus the statuses string and the border is split into
            // 3 parts with 0 seen. A null or empty list shows the no-status text with no border.
            if (entries != null && !entries.isEmpty()) {
                val tvLastMessage = requireView().findViewById<TextView>(R.id.tvLastMessage)
                val lastMessageText = entries.size.toString() + " " + tvLastMessage.context.getString(R.string.statuses)
                tvLastMessage.text = lastMessageText
                val rlProfilePicContainer = requireView().findViewById<SplitBorderLayout>(R.id.rlProfilePicContainer)
                rlProfilePicContainer.setTotalSplits(entries.size)
                rlProfilePicContainer.setShowBorder(true)
                rlProfilePicContainer.setSeen(0)
            } else {
                val tvLastMessage = requireView().findViewById<TextView>(R.id.tvLastMessage)
                tvLastMessage.setText(R.string.no_status_added)
                val rlProfilePicContainer = requireView().findViewById<SplitBorderLayout>(R.id.rlProfilePicContainer)
                rlProfilePicContainer.setTotalSplits(0)
                rlProfilePicContainer.setSeen(0)
                rlProfilePicContainer.setShowBorder(false)
            }

            val context: Context? = context
            val civProfilePic = requireView().findViewById<CircleImageView>(R.id.civProfilePic)
            // The title defaults to the app name and changes only for an entity with a refUserId.
            var title: String? = civProfilePic?.context?.getString(R.string.app_name)

            val entity = currentStatus.entity
            if (entity != null) {
                if (entity.refUserId != null) {
                    // For userName Ann the title becomes Ann followed by the invalid string in
                    // parentheses. A thumbnail is loaded with the person icon as placeholder and
                    // the border removed; with no thumbnail, the icon alone is shown.
                    title = currentStatus.userName + " (" + civProfilePic?.context?.getString(R.string.invalid) + ")"
                    val profilePicUrl = currentStatus.thumbnailUrl
                    if (!TextUtils.isEmpty(profilePicUrl)) {
                        val placeholderResId = R.drawable.ic_person
                        ImageCache.loadImage(context, profilePicUrl, null, ImageCache.Companion.ImageType.PROFILE, placeholderResId, civProfilePic, true)
                        civProfilePic?.setBorderWidth(0)
                    } else {
                        civProfilePic?.setImageResource(R.drawable.ic_person)
                    }
                } else if (context != null) {
                    if (PermissionManager.getInstance().hasStoragePermission(context)) {
                        val profilePath = ImageCache.getFilePath(context, "my_profile_pic.png", null, ImageCache.Companion.ImageType.PROFILE, false)
                        if (profilePath != null && !TextUtils.isEmpty(profilePath)) {
                            val profileFile = File(profilePath)
                            // A missing file, or one of 50 bytes or less, gets the placeholder;
                            // otherwise the bitmap is decoded sampled for 150 by 150.
                            if (!profileFile.exists() || profileFile.length() <= 50L) {
                                civProfilePic?.setImageResource(R.drawable.ic_person)
                            } else {
                                val profileBitmap = ImageCache.decodeSampledBitmap(profilePath, 150, 150)
                                civProfilePic?.setImageBitmap(profileBitmap)
                            }
                        } else {
                            civProfilePic?.setImageResource(R.drawable.ic_person)
                        }
                    } else {
                        civProfilePic?.setImageResource(R.drawable.ic_person)
                    }
                }
            }

            val tvName = requireView().findViewById<TextView>(R.id.tvName)
            tvName.text = title
        } else {
            val tvName = requireView().findViewById<TextView>(R.id.tvName)
            tvName.text = tvName.context.getString(R.string.app_name)
            val tvLastMessage = requireView().findViewById<TextView>(R.id.tvLastMessage)
            tvLastMessage.text = tvName.context.getString(R.string.no_status_added)
            val rlProfilePicContainer = requireView().findViewById<SplitBorderLayout>(R.id.rlProfilePicContainer)
            rlProfilePicContainer.setTotalSplits(0)
            rlProfilePicContainer.setShowBorder(false)
        }
    }

    fun onStatusDeleted(deletedStatus: Status?) {
        // Only a deleted status whose entity has a refUserId and whose id equals the shown one
        // clears this screen, which then reloads the latest status.
        val currentStatusId = deletedStatus?.entity?.takeIf { it.refUserId != null }?.statusId
        if (currentStatusId != null && currentStatusId == this.statusId) {
            setStatus(null)
        }
    }

    fun setStatus(newStatus: Status?) {
        // Null clears the id and reloads, which shows the latest status.
        if (newStatus == null) {
            statusId = null
            loadStatus()
            return
        }

        // A status without an entity or refUserId gives a null id, so it also falls back to the
        // latest status. With statusId 7, a status with id 7 and a refUserId returns at once,
        // while id 9 empties the list and loads status 9.
        val newStatusId = newStatus.entity?.takeIf { it.refUserId != null }?.statusId
        if (newStatusId != null && newStatusId == this.statusId) {
            return
        }

        statusId = newStatusId
        if (adapter != null) {
            // Rows are cleared at once, so the old status's entries are not shown while the new
            // one loads.
            adapter!!.updateStatuses(null)
            adapter!!.notifyDataSetChanged()
        }
        loadStatus()
    }

    /**
     * With storage permission, this deletes cached files for this status id, then deletes the
     * current entries. An id of 0 is skipped.
     */
    fun clearEntries() {
        val activity = activity ?: return

        if (PermissionManager.getInstance().hasStoragePermission(activity)) {
            val entity = status?.entity
            if (entity != null && entity.statusId != 0L) {
                // Runs asynchronously, and the deletes below do not wait for it.
                ImageCache.deleteFilesOfTypeAsync(context, entity.statusId.toString(), ImageCache.Companion.ImageType.STATUS)
            }
        }

        val currentStatus = status
        if (currentStatus != null) {
            val entries = currentStatus.entries
            if (entries != null && entries.isNotEmpty()) {
                // A null or empty entry list deletes nothing.
                entries.forEach { DataRepository.StatusRepository.deleteStatusEntry(activity, it) }
            }
        }
    }
}
