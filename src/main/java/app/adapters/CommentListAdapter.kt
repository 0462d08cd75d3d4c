/*
 * Maps bot-generated and stored reel comments into a common CommentItem and shows them in a
 * RecyclerView. The companion mapper builds the items, and the list methods either replace all
 * rows with bot items or insert reel items at the top. Binding loads an avatar, formats the name
 * with the text, and shows a like count that adds one when the item is liked. Each row view is
 * tagged with its CommentItem and its like icon with its position, so the shared click listener
 * can find the tapped comment.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.instafake.funsta.models.ReelComment
import com.tellavio.instafake.funsta.room.entities.ReelsCommentsEntity
import com.tellavio.instafake.funsta.utils.ImageCache.Companion.ImageType
import com.tellavio.library.play_bot.models.PlayUserComment
import app.common.AppUtils
import app.common.ContactMenuHelper
import app.common.ImageLoader
import java.util.Calendar
import java.util.Date

class CommentListAdapter(private val onClickListener: View.OnClickListener) :
    RecyclerView.Adapter<CommentListAdapter.CommentViewHolder>() {

    companion object CommentMapper {
        /**
         * Bot comments have no stored row, so both ids are -1. The like count is drawn fresh on
         * every call, so mapping the same comment twice gives different numbers.
         */
        fun fromPlayUserComment(comment: PlayUserComment): CommentItem = CommentItem().apply {
            val playUser = comment.playUser
            id = -1
            sourceId = -1

            username = playUser.userName
            avatarResId = playUser.profilePic
            imageUrl = playUser.profilePicPath
            type = ImageType.BOT_PROFILE

            text = comment.comment
            likeCount = (0L..100L).random()

            // Random point in the past
            createdAt = Calendar.getInstance().run {
                timeInMillis = (timeInMillis -
                        (50..5000).random() *
                        (5000..50000).random())
                time
            }

        }

        /**
         * Values come from the optional entity. With no entity, the id falls back to -1, sourceId
         * and text stay null, liked is false and createdAt is the current time.
         */
        fun fromReelComment(comment: ReelComment): CommentItem = CommentItem().apply {

            val entity: ReelsCommentsEntity? = comment.entity

            id = entity?.id ?: -1
            sourceId = entity?.sourceId

            username = comment.username

            imageUrl = comment.avatarUrl
            type = ImageType.PROFILE
            text = entity?.comment
            likeCount = (0L..100L).random()
            liked = entity?.liked ?: false
            createdAt = entity?.createdAt ?: Date()
        }
    }

    /**
     * Backing list for all rows, with position 0 at the top. None of the mutators below notify the
     * RecyclerView, so the caller must do that after a change.
     */
    private val comments = ArrayList<CommentItem>()

    /**
     * A null list leaves the current items untouched. Otherwise every existing item, whether reel
     * or bot, is discarded.
     */
    fun replaceWithBotComments(comments: List<PlayUserComment>?) {
        if (comments == null) return
        this.comments.clear()
        for (comment in comments) {
            this.comments.add(fromPlayUserComment(comment))
        }
    }

    fun addComment(comment: ReelComment) {
        this.comments.add(0, fromReelComment(comment))
    }

    /**
     * The batch keeps its own order and sits above the existing items, so prepending [a, b] to [c]
     * gives [a, b, c].
     */
    fun prependComments(comments: List<ReelComment>) {
        val _comments = ArrayList<CommentItem>()
        for (comment in comments) {
            _comments.add(fromReelComment(comment))
        }
        this.comments.addAll(0, _comments)
    }

    fun getComment(index: Int): CommentItem? {
        return if (index < this.comments.size) {
            this.comments[index]
        } else {
            null
        }
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val comment = this.comments[position]
        val imageUrl = comment.imageUrl
        val avatarResId = comment.avatarResId
        val context = holder.itemView.context
        // Resets to the blank avatar first, so a recycled view never keeps the previous row's
        // picture when the item has no picture. A URL takes precedence over a resource id when
        // both are set.
        holder.profileImage.setImageResource(R.drawable.blank_profile)
        if (imageUrl != null) {
            ContactMenuHelper.loadAvatar(
                context,
                holder.profileImage,
                comment.type,
                imageUrl
            )
        } else if (avatarResId != null) {
            ImageLoader.loadResourceWithPlaceholder(
                holder.profileImage,
                avatarResId,
                R.drawable.blank_profile
            )
        }
        holder.userNameView.text = AppUtils.formatBoldHtml(comment.username, comment.text)
        // Adds one to the shown count when the item is liked, so a stored count of 7 shows 8 when
        // liked and 7 otherwise. The filled heart is fully opaque and the outline is dimmed to
        // 40%.
        val likeAmount: Int
        if (comment.liked) {
            holder.likedIcon.setImageResource(R.drawable.ic_heart)
            holder.likedIcon.alpha = 1f
            likeAmount = 1
        } else {
            holder.likedIcon.setImageResource(R.drawable.ic_like_outline)
            holder.likedIcon.alpha = 0.4f
            likeAmount = 0

        }
        holder.timeView.text = AppUtils.formatTimeAgo(context, comment.createdAt)
        holder.likesView.text = "${comment.likeCount?.plus(likeAmount)} ${context.getString(R.string.likes)}"
        holder.itemView.tag = comment
        holder.likedIcon.tag = position

    }

    class CommentItem() {
        var id: Long? = null
        var sourceId: Long? = null
        var username: String? = null
        var imageUrl: String? = null
        var avatarResId: Int? = null
        var type: ImageType = ImageType.PROFILE
        var text: String? = null
        var likeCount: Long? = null
        var liked = false
        var createdAt = Date()
    }


    override fun getItemCount(): Int {
        return comments.size
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_comment,
                parent,
                false
            )
        return CommentViewHolder(itemView, onClickListener)
    }

    /**
     * Only the like icon receives the click listener, so taps elsewhere on the row are not routed
     * through it.
     */
    inner class CommentViewHolder(itemView: View, onClickListener: View.OnClickListener) :
        RecyclerView.ViewHolder(itemView) {
        val profileImage: ImageView = itemView.findViewById(R.id.ivProfileImage)
        val userNameView: TextView = itemView.findViewById(R.id.tvUserName)
        val timeView: TextView = itemView.findViewById(R.id.tvTime)
        val likesView: TextView = itemView.findViewById(R.id.tvLikes)

        val replyView: TextView = itemView.findViewById(R.id.tvReply)

        val likedIcon: ImageView = itemView.findViewById<ImageView>(R.id.ivYouLiked)

        init {
            likedIcon.setOnClickListener(onClickListener)
        }
    }
}
