/*
 * Supplies a RecyclerView of reel tiles, each showing a thumbnail and a view count. Items come
 * either from drawable resource ids, which get a random view count, or from ReelsEntity rows,
 * which carry their stored count. The ReelFactory companion builds a ReelItem for each, and the
 * adapter appends them in call order. Binding sets the image from the resource id when present and
 * from the URL otherwise, formats the count with formatCount, and tags the row with its item for
 * the shared click listener.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import app.common.formatCount
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.room.entities.ReelsEntity

class ReelAdapter(private val onClickListener: View.OnClickListener) :
    RecyclerView.Adapter<ReelAdapter.ReelViewHolder>() {

    //================================================================================
    // Member variables
    //================================================================================

    private val items = arrayListOf<ReelItem>()

    //================================================================================
    // Helper methods
    //================================================================================

    fun addImages(imageResources: List<Int>?) {
        // A null list is ignored. Each id is appended after the existing items, and nothing here
        // notifies the RecyclerView.
        imageResources?.forEach { items.add(ReelFactory.createFromImageRes(it)) } ?: return
    }

    fun addReels(r: List<ReelsEntity>) {
        // Entities are appended in the order of the given list.
        r.forEach { items.add(ReelFactory.createFromReel(it)) }
    }

    //================================================================================
    // RecyclerView.Adapter implementation
    //================================================================================

    override fun onBindViewHolder(holder: ReelViewHolder, position: Int) {
        if (position >= items.size) {
            return
        }

        // The row's context is passed to formatCount together with the count.
        val context = holder.itemView.context
        val item = items[position]
        holder.itemView.tag = item

        // Get item details
        val imageRes = item.imageRes
        val imageUrl = item.imageUrl

        // Bind the thumbnail
        if (imageRes != null) {
            // The resource id wins when set. Entity-based items never have one, so they always go
            // through ImageLoader with circle cropping off.
            holder.thumbView.setImageResource(imageRes)
        } else {
            ImageLoader.loadUrl(holder.thumbView, imageUrl, circleCrop = false)
        }

        // Bind normal views
        holder.viewsView.text = formatCount(item.views, context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReelViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.layout_reels_item, parent, false)
        // Every row shares this listener and is identified by the ReelItem set as its tag when
        // bound.
        itemView.setOnClickListener(onClickListener)

        return ReelViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    //================================================================================
    // ViewHolder implementing the inflated layout
    //================================================================================

    inner class ReelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbView: ImageView = itemView.findViewById(R.id.ivReelThumb)
        val viewsView: TextView = itemView.findViewById(R.id.tvViews)
    }

    //================================================================================
    // POJO for a single item in the list
    //================================================================================

    class ReelItem {
        var imageRes: Int? = null
        /**
         * Both factory methods overwrite this default.
         */
        var views: Long = 0
        var imageUrl: String? = null
    }

    //================================================================================
    // Factory for list items
    //================================================================================

    companion object ReelFactory {
        fun createFromImageRes(imageRes: Int): ReelItem {
            return ReelItem().apply {
                this.imageRes = imageRes
                // Each call draws a fresh count from 1,000 through 10,000,000 inclusive, so the
                // same id added twice gets different counts. The value is then fixed on the item,
                // so rebinding shows the same number.
                this.views = (1000L..10000000L).random()
            }
        }

        fun createFromReel(reel: ReelsEntity): ReelItem {
            return ReelItem().apply {
                // The item's URL is taken from the entity's mediaTitle and its count from
                // viewsCount. imageRes stays null.
                this.imageUrl = reel.mediaTitle
                this.views = reel.viewsCount
            }
        }
    }
}
