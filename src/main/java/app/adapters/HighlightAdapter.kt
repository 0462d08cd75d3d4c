/*
 * Shows highlights where position 0 uses a header layout and every later position a story layout
 * with a round cover image and a title. getItemViewType picks 0 or 1 by position, and
 * onCreateViewHolder turns that into a HeaderViewHolder or a StoryViewHolder. The header occupies
 * index 0 of the same highlights list, so the first entry is bound to the header, which only
 * receives a tag. Clicks go to the shared listener and long presses only to story rows; each bound
 * row's tag holds its Highlight.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.appintro.R
import com.tellavio.instafake.funsta.models.Highlight
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import com.tellavio.instafake.funsta.views.SplitBorderLayout
import app.common.ContactMenuHelper

class HighlightAdapter(
    private val highlights: List<Highlight>?,
    private val clickListener: View.OnClickListener?,
    private val longClickListener: View.OnLongClickListener?
) : RecyclerView.Adapter<HighlightAdapter.HighlightViewHolder>() {
    /**
     * Used both as the image shown before loading and when a highlight has no cover URL.
     */
    private val placeholderRes = ContactMenuHelper.thumbnailPlaceholder

    abstract inner class HighlightViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds no views; its click listener is set on the view by createHeaderViewHolder.
     */
    inner class HeaderViewHolder(itemView: View, onClickListener: View.OnClickListener?) : HighlightViewHolder(itemView)

    inner class StoryViewHolder(
        itemView: View,
        onClickListener: View.OnClickListener?
    ) : HighlightViewHolder(itemView) {
        val avatar: CircleImageView = itemView.findViewById(R.id.civProfilePic)
        val borderLayout: SplitBorderLayout? = itemView.findViewById(R.id.splitBorderLayout)
        val title: TextView = itemView.findViewById(R.id.tvName)

        init {
            // The border may be absent from the layout; when present it is drawn in its seen state
            // with width 0.5.
            borderLayout?.apply {
                setShowBorder(true)
                setSeen(true)
                updateBorderWidth(0.5f)
            }
        }
    }

    private fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): HighlightViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558555, null)
        view?.setOnClickListener(clickListener)
        return HeaderViewHolder(view, clickListener)
    }

    /**
     * Only story rows get the long-click listener; header rows receive clicks only.
     */
    private fun createStoryViewHolder(parent: ViewGroup, clickListener: View.OnClickListener?, longClickListener: View.OnLongClickListener?): HighlightViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558575, null)
        view?.setOnClickListener(clickListener)
        view?.setOnLongClickListener(longClickListener)
        return StoryViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int = highlights?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        // With 4 highlights, position 0 is the header and positions 1 to 3 are stories.
        return if (position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: HighlightViewHolder, position: Int) {
        highlights?.let {
            try {
                val highlight = it[position]
                // A highlight without an entity leaves the row unbound, including its tag.
                val entity = highlight.entity ?: return

                val context = holder.itemView.context

                if (holder is StoryViewHolder) {
                    holder.title.text = entity.title

                    holder.avatar.setImageResource(placeholderRes)

                    // The cover is cached under the entity id as a string with type HIGHLIGHT.
                    if (!TextUtils.isEmpty(entity.coverUrl)) {
                        ImageCache.loadImage(
                            context, entity.coverUrl, highlight.entity?.id.toString(),
                            ImageCache.Companion.ImageType.HIGHLIGHT, placeholderRes,
                            holder.avatar, true
                        )
                    } else {
                        holder.avatar.setImageResource(placeholderRes)
                    }
                }

                holder.itemView.tag = highlight
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HighlightViewHolder {
        return if (viewType == 0) {
            createHeaderViewHolder(parent, 0)
        } else {
            createStoryViewHolder(parent, clickListener, longClickListener)
        }
    }

    companion object
}
