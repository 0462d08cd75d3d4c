/*
 * Keeps its own list of media, filled by setItems, and builds each page as a bare full-size
 * ImageView that Glide loads. setItems does not notify the adapter, so the caller has to.
 */
package adapters

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tellavio.instafake.funsta.room.entities.PostEntity
import com.tellavio.instafake.funsta.room.entities.PostMediaEntity

/**
 * Pages of a post's media for PostMediaView's ViewPager2: one image per page (a video shows its
 * thumbnail).
 */
class PostMediaAdapter : RecyclerView.Adapter<PostMediaAdapter.ViewHolder>() {
    /**
     * Filled from the caller's list, so later adds or removes on that list don't change the pages.
     */
    private val items = ArrayList<PostMediaEntity>()
    private var heightRatio = 1f

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    fun getItem(position: Int): PostMediaEntity = items[position]

    /**
     * Clearing first makes the pages hold exactly the new list, with nothing left from the last
     * one.
     */
    fun setItems(list: List<PostMediaEntity>) {
        items.clear()
        items.addAll(list)
    }

    fun setHeightRatio(ratio: Float) {
        heightRatio = ratio
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return ViewHolder(imageView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // A video without a thumbnail falls back to its url; every other type loads url directly.
        val source = if (item.postMediaType == PostEntity.PostMediaType.VIDEO) item.thumbnailUrl ?: item.url else item.url
        // Loading through Glide into the view replaces any earlier request on a recycled page.
        Glide.with(holder.imageView).load(source).centerCrop().into(holder.imageView)
    }
}
