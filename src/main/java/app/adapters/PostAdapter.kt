/*
 * Feeds a RecyclerView with post thumbnails. Callers append entries through addPosts (URL strings)
 * or addImages (drawable resource ids), and the PostFactory companion wraps each one in a PostItem
 * that the adapter keeps in insertion order. On bind, the holder's image view gets either the
 * resource or the URL. The item is stored as the row's tag so the single shared click listener can
 * tell which entry was tapped.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.tellavio.instafake.funsta.R

class PostAdapter(private val onClickListener: View.OnClickListener) : RecyclerView.Adapter<PostAdapter.PostViewHolder>() {

    //================================================================================
    // Member variables
    //================================================================================

    private val items = arrayListOf<PostItem>()

    //================================================================================
    // Helper methods
    //================================================================================

    fun addPosts(posts: ArrayList<String>) {
        // Each string becomes a PostItem with only imageUrl set, appended after the existing
        // items. Nothing here notifies the RecyclerView, so new rows show up once the caller
        // notifies it.
        posts.forEach { items.add(PostFactory.createFromPost(it)) }
    }

    fun addImages(imageResources: List<Int>?) {
        // A null list adds nothing. Otherwise each resource id becomes an item with only imageRes
        // set, appended in order.
        imageResources?.forEach { items.add(PostFactory.createFromImageRes(it)) } ?: return
    }

    //================================================================================
    // RecyclerView.Adapter implementation
    //================================================================================

    override fun onBindViewHolder(holder: PostViewHolder, position: Int) {
        // A position past the end leaves the recycled view as it was.
        if (position >= items.size) {
            return
        }

        val item = items[position]
        // The tag carries the PostItem to the shared click listener attached in
        // onCreateViewHolder.
        holder.itemView.tag = item

        // Get item details
        val imageRes = item.imageRes
        val imageUrl = item.imageUrl

        // Bind the thumbnail
        if (imageRes != null) {
            // A resource id takes priority over a URL. Items from addPosts have no imageRes, so
            // they always go through ImageLoader with circle cropping off.
            holder.thumbView.setImageResource(imageRes)
        } else {
            ImageLoader.loadUrl(holder.thumbView, imageUrl, circleCrop = false)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val itemView = layoutInflater.inflate(R.layout.layout_post_item, parent, false)
        // One listener serves every row and tells rows apart only through the tag set in
        // onBindViewHolder.
        itemView.setOnClickListener(onClickListener)

        return PostViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    //================================================================================
    // ViewHolder implementing the inflated layout
    //================================================================================

    inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbView: ImageView = itemView.findViewById(R.id.ivReelThumb)
    }

    //================================================================================
    // POJO for a single item in the list
    //================================================================================

    class PostItem {
        /**
         * The factory methods set just one of these two fields, and binding checks imageRes first.
         */
        var imageRes: Int? = null
        var imageUrl: String? = null
    }

    //================================================================================
    // Factory for list items
    //================================================================================

    companion object PostFactory {
        /**
         * Used by addImages; imageUrl stays null.
         */
        fun createFromImageRes(imageRes: Int): PostItem {
            return PostItem().apply {
                this.imageRes = imageRes
            }
        }

        /**
         * Used by addPosts; the string goes straight into imageUrl.
         */
        fun createFromPost(post: String): PostItem {
            return PostItem().apply {
                this.imageUrl = post
            }
        }
    }
}
