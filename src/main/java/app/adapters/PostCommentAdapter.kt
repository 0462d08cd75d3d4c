/*
 * Shows comments on a post: each row has an avatar, the author name in bold before the text, a
 * relative time, an optional like count and a like icon. Rows whose PostComment.liked flag is set
 * lose the like icon and reply action, gain a divider and carry no tag; other rows carry their
 * comment entity as the tag. One click listener serves rows, avatars and like icons, while long
 * presses go to a separate listener. Comments without a username fall back to the current user's
 * name and avatar from UserProfileStore.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.appintro.R
import com.tellavio.instafake.funsta.models.PostComment
import com.tellavio.instafake.funsta.utils.ImageCache
import com.tellavio.instafake.funsta.views.CircleImageView
import app.common.AppUtils
import ads.UserProfileStore

class PostCommentAdapter(
    private val comments: List<PostComment>?,
    private val clickListener: View.OnClickListener,
    private val longClickListener: View.OnLongClickListener?
) : RecyclerView.Adapter<PostCommentAdapter.PostCommentViewHolder>() {

    inner class PostCommentViewHolder(itemView: View, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        internal val avatar: CircleImageView = itemView.findViewById(R.id.civContactImage)
        internal val divider: View = itemView.findViewById(R.id.divider)
        internal val likeView: TextView = itemView.findViewById(R.id.tvLike)
        internal val messageView: TextView = itemView.findViewById(R.id.tvComment)
        internal val replyView: TextView = itemView.findViewById(R.id.tvReply)
        internal val timeView: TextView = itemView.findViewById(R.id.tvTime)
        internal val youLikedIcon: ImageView = itemView.findViewById(R.id.ivYouLiked)

        init {
            this.avatar.setOnClickListener(onClickListener)
            this.youLikedIcon.setOnClickListener(onClickListener)
        }
    }

    override fun onBindViewHolder(holder: PostCommentViewHolder, position: Int) {
        try {
            val comments = comments
            if (comments != null) {
                val comment = comments[position]
                val entity = comment.entity
                val context = holder.itemView.context

                // The liked flag on the comment switches the row layout; it is separate from
                // entity.isLiked, which picks the like icon drawable further down.
                if (comment.liked) {
                    holder.youLikedIcon.visibility = View.GONE
                    holder.replyView.visibility = View.GONE
                    holder.divider.visibility = View.VISIBLE
                } else {
                    holder.youLikedIcon.visibility = View.VISIBLE
                    holder.replyView.visibility = View.VISIBLE
                    holder.divider.visibility = View.GONE
                }

                // An empty or null username falls back to the current profile's name; when the
                // text is empty, the message view is left unchanged.
                if (!TextUtils.isEmpty(comment.username) && !TextUtils.isEmpty(entity?.text)) {
                    holder.messageView.text = AppUtils.formatBoldHtml(comment.username, entity?.text)
                } else if (!TextUtils.isEmpty(entity?.text)) {
                    holder.messageView.text = AppUtils.formatBoldHtml(UserProfileStore.getInstance().userName, entity?.text)
                }

                // A missing entity or count counts as 0, which hides the like line.
                val likeCount = entity?.likeCount ?: 0L
                if (likeCount <= 0) {
                    holder.likeView.visibility = View.GONE
                } else {
                    holder.likeView.visibility = View.VISIBLE
                    val res = holder.likeView.context.resources
                    // The count is both the plural quantity and the format argument, e.g. 1
                    // selects the singular form and 5 the plural form with 5 filled in.
                    holder.likeView.text = res.getQuantityString(
                        2131820551,
                        likeCount.toInt(), likeCount
                    )
                }

                // When username is set, comment.text is the image source. Otherwise the profile's
                // avatar is used.
                val avatarUrl = if (comment.username != null) comment.text else UserProfileStore.getInstance().getUserAvatar()

                // The default drawable goes first so recycled rows drop the old avatar. Only a
                // null username switches to the profile avatar, so an empty username still takes
                // comment.text here, unlike the message text above.
                holder.avatar.setImageResource(2131230913)

                if (!TextUtils.isEmpty(avatarUrl)) {
                    ImageCache.loadImage(
                        context, avatarUrl, null, ImageCache.Companion.ImageType.PROFILE,
                        2131230913, holder.avatar, true
                    )
                } else {
                    holder.avatar.setImageResource(2131230913)
                }

                // Relative time from the entity date, which is null when the comment has no
                // entity.
                holder.timeView.text = AppUtils.formatTimeAgo(holder.timeView.context, entity?.date)

                // Liked comments show one drawable at full opacity, others a different drawable at
                // 0.4 alpha.
                if (entity?.isLiked == true) {
                    holder.youLikedIcon.setImageResource(2131230920)
                    holder.youLikedIcon.alpha = 1.0f
                } else {
                    holder.youLikedIcon.setImageResource(2131231196)
                    holder.youLikedIcon.alpha = 0.4f
                }

                holder.itemView.tag = if (comment.liked) null else entity
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostCommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558562, null)
        view?.setOnClickListener(clickListener)
        view?.setOnLongClickListener(longClickListener)
        return PostCommentViewHolder(view, clickListener)
    }

    override fun getItemCount(): Int = comments?.size ?: 0
}
