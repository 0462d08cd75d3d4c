/*
 * Shows a list of chat-style comments, each row with an avatar, a user name and the message text.
 * Callers feed rows through addComment or addComments, and RecyclerView reads the resulting list
 * through getItemCount and onBindViewHolder. addComments caps the backing list at the newest 50
 * entries. Neither add method notifies the adapter, so a refresh has to come from the caller. The
 * same click listener is attached to every inflated row.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.appintro.R
import com.tellavio.library.play_bot.models.PlayUserComment
import com.tellavio.instafake.funsta.utils.ImageCache
import app.common.ContactMenuHelper
import app.common.ImageLoader

internal class CommentAdapter2(
    context: Context,
    private val clickListener: View.OnClickListener
) : RecyclerView.Adapter<CommentAdapter2.CommentViewHolder>() {
    private val placeholderColor: Int = ContextCompat.getColor(context, 2131099869)
    /**
     * comments is the list rows are bound from; allComments serves only as scratch space while
     * addComments trims.
     */
    private val comments = ArrayList<PlayUserComment>()
    private val allComments = ArrayList<PlayUserComment>()

    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.ivProfilePic)
        internal val messageView: TextView = itemView.findViewById(R.id.tvMessage)
        internal val nameView: TextView = itemView.findViewById(R.id.tvUserName)
    }

    /**
     * Appends without the 50-item cap that addComments applies.
     */
    fun addComment(comment: PlayUserComment) {
        comments.add(comment)
    }

    fun addComments(list: List<PlayUserComment>?) {
        // A null list leaves the comments unchanged.
        if (list == null) {
            return
        }
        comments.addAll(list)
        // Keep only the 50 most recent comments
        if (comments.size > 50) {
            allComments.clear()
            val trimmedComments = ArrayList<PlayUserComment>()
            for ((index, comment) in comments.withIndex()) {
                // An index passes when it is among the last 50: with 53 comments, 53 − 50 = 3, so
                // indexes 3 to 52 are kept and 0 to 2 are dropped.
                if (index >= comments.size - 50) {
                    trimmedComments.add(comment)
                }
            }
            allComments.addAll(trimmedComments)
            // The kept tail is copied back through allComments, so comments ends with exactly 50
            // items in their original order.
            comments.clear()
            comments.addAll(allComments)
        }
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        if (position < comments.size) {
            val comment = comments[position]
            val user = comment.playUser
            val context = holder.itemView.context

            val resId = user.profilePic
            val path = user.profilePicPath

            val image = resId
            // A bundled resource id wins over a stored image path; when neither is set, the
            // default drawable resource is shown.
            if (image != null) {
                ImageLoader.loadResourceWithPlaceholder(holder.avatar, image, 2131230913)
            } else if (path != null) {
                ContactMenuHelper.loadBotProfile(context, holder.avatar, ImageCache.Companion.ImageType.BOT_PROFILE, path)
            } else {
                ImageLoader.loadResourceId(holder.avatar, 2131230913)
            }

            // Join notices hide the name view so only the message shows; the name text is still
            // assigned on every bind.
            if (comment.type == PlayUserComment.CommentType.JOIN) {
                holder.nameView.visibility = View.GONE
            } else {
                holder.nameView.visibility = View.VISIBLE
            }
            holder.nameView.text = user.userName

            holder.messageView.text = comment.comment
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView does the attaching.
        val view = LayoutInflater.from(parent.context).inflate(2131558561, parent, false)
        view.setOnClickListener(clickListener)
        return CommentViewHolder(view)
    }

    override fun getItemCount(): Int = comments.size

    companion object {
    }
}
