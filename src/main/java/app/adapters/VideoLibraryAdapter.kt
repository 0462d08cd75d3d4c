/*
 * Shows the video-call library as rows with a thumbnail, a name, and delete and play buttons, and
 * highlights rows whose id equals the selected id. The caller's mutable list is edited in place
 * through setVideos. setSelectedId only stores the id, so the highlight moves on the next bind.
 * Each holder wires the delete button, the play button and the row to the shared click listener,
 * and the row to the optional long-click listener. Binding tags those views with the video, and
 * the row also with its position.
 */
package app.adapters

import ads.AppSettingsStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.VideoCallLibraryEntity
import com.tellavio.instafake.funsta.utils.ImageCache

class VideoLibraryAdapter(private val videos: MutableList<VideoCallLibraryEntity>?, private val clickListener: View.OnClickListener, private val listener: View.OnLongClickListener?) : RecyclerView.Adapter<VideoLibraryAdapter.VideoViewHolder>() {

    /**
     * Compared with each video's id at bind time; only rows whose id is equal get the selected
     * look.
     */
    private var selectedId: Long? = -1L
    /**
     * These hold color resource ids, not colors. A value of -1 means none has been chosen yet, and
     * both are picked on the first bind from the legacy setting.
     */
    private var defaultBgColor = -1
    private var selectedBgColor = -1
    inner class VideoViewHolder(itemView: View, clickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        val thumb: ImageView = itemView.findViewById(R.id.ivThumb)
        val nameView: TextView = itemView.findViewById(R.id.tvVideoName)
        val deleteButton: ImageButton = itemView.findViewById(R.id.ibDelete)
        val playButton: ImageButton = itemView.findViewById(R.id.ibPlay)
        val videoIcon: ImageView = itemView.findViewById(R.id.ivVideoIcon)
        val selectedIcon: ImageView = itemView.findViewById(R.id.ivSelected)
        val itemLayout: RelativeLayout = itemView.findViewById(R.id.rlVideoLibraryItem)

        init {
            deleteButton.setOnClickListener(clickListener)
            playButton.setOnClickListener(clickListener)
            itemLayout.setOnClickListener(clickListener)
            itemLayout.setOnLongClickListener(listener)
        }
    }

    /**
     * Unlike the other adapters' setters, a null list clears the rows here. A null backing list
     * makes the call do nothing.
     */
    fun setVideos(list: List<VideoCallLibraryEntity>?) {
        if (videos != null) {
            videos.clear()
            if (list != null) {
                videos.addAll(list)
            }
        }
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        try {
            // The colors are chosen once per adapter, so a later change to the legacy setting does
            // not recolor existing rows.
            if (defaultBgColor == -1) {
                if (AppSettingsStore.getInstance().isLegacyFlag()) {
                    defaultBgColor = 2131100440
                    selectedBgColor = 2131100442
                } else {
                    defaultBgColor = 2131100439
                    selectedBgColor = 2131100441
                }
            }

            if (videos != null) {
                val video = videos[position]
                holder.videoIcon.visibility = View.GONE
                val context = holder.itemView.context

                // Both branches set the selected icon and the background, so a recycled row drops
                // the highlight of the item it showed before.
                if (video.id == selectedId) {
                    holder.selectedIcon.visibility = View.VISIBLE
                    holder.itemLayout.setBackgroundColor(ContextCompat.getColor(holder.itemLayout.context, selectedBgColor))
                } else {
                    holder.selectedIcon.visibility = View.GONE
                    holder.itemLayout.setBackgroundColor(ContextCompat.getColor(holder.itemLayout.context, defaultBgColor))
                }

                // The thumbnail starts as a placeholder. The small video icon is shown only when a
                // thumbnail name is present to load.
                holder.thumb.setImageResource(2131231170)
                if (!TextUtils.isEmpty(video.thumbName)) {
                    ImageCache.loadImage(context, video.thumbName, null, ImageCache.Companion.ImageType.VIDEO_THUMB, 2131231170, holder.thumb, true)
                    holder.videoIcon.visibility = View.VISIBLE
                } else {
                    holder.thumb.setImageResource(2131231170)
                }

                holder.nameView.text = video.name
                holder.deleteButton.tag = video
                holder.itemLayout.tag = video
                // The position is kept beside the video tag, so code reading the row gets both the
                // item and its index.
                holder.itemLayout.setTag(com.github.appintro.R.id.position, position)
                holder.playButton.tag = video
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(2131558582, parent, false)
        return VideoViewHolder(v, clickListener)
    }

    /**
     * Rows are not refreshed here; the new highlight appears only after the adapter is notified.
     */
    fun setSelectedId(id: Long?) {
        selectedId = id
    }

    override fun getItemCount(): Int {
        return if (videos != null) videos.size else 0
    }
}
