/*
 * Shows bot user comments as text rows, each with a delete button, while the edit button is hidden
 * in every row. The row view and the delete button share one click listener, and each carries its
 * comment as a tag so the listener can tell which comment was tapped.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tellavio.instafake.funsta.R
import com.tellavio.library.play_bot.models.PlayUserComment

class CommentAdapter(
    private val comments: List<PlayUserComment>,
    private val clickListener: View.OnClickListener
) : RecyclerView.Adapter<CommentAdapter.CommentViewHolder>() {

    override fun getItemCount(): Int = comments.size

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // A position past the end of the list is ignored, and the recycled row keeps whatever it
        // showed before.
        if (position < comments.size) {
            val comment = comments[position]
            holder.commentText.text = comment.comment
            holder.itemView.tag = comment
            holder.deleteButton.tag = comment
            // The edit button is tagged as well, though the holder keeps it hidden.
            holder.editButton.tag = comment
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_comment, parent, false)
        view.setOnClickListener(clickListener)
        return CommentViewHolder(view, clickListener)
    }

    inner class CommentViewHolder(itemView: View, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        val commentText: TextView = itemView.findViewById(R.id.tvComment)
        val deleteButton: ImageView = itemView.findViewById(R.id.ivDelete)
        val editButton: ImageView = itemView.findViewById(R.id.ivEdit)

        init {
            deleteButton.setOnClickListener(onClickListener)
            editButton.visibility = View.GONE
        }
    }
}
