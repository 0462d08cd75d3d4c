/*
 * Lists group members with an avatar, a coloured name and, when showEditButtons is set, edit and
 * delete buttons. The member list is either taken by reference through setMembers or rebuilt in
 * place by resetMembers, which can put one extra member first. Rows, edit buttons and delete
 * buttons share one click listener, and each carries the bound member entity as its tag, so the
 * listener can tell which member was hit.
 */
package app.adapters

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.appintro.R
import com.tellavio.instafake.funsta.room.entities.GroupMemberEntity
import com.tellavio.instafake.funsta.utils.ImageCache

class GroupMemberAdapter(
    private val showEditButtons: Boolean,
    private val clickListener: View.OnClickListener
) : RecyclerView.Adapter<GroupMemberAdapter.GroupMemberViewHolder>() {
    /**
     * Null until a list is set; getItemCount then reports 0.
     */
    private var items: MutableList<GroupMemberEntity>? = null

    inner class GroupMemberViewHolder(itemView: View, onClickListener: View.OnClickListener) : RecyclerView.ViewHolder(itemView) {
        internal val avatar: ImageView = itemView.findViewById(R.id.ivMemberColor)
        internal val deleteButton: ImageButton = itemView.findViewById(R.id.ibDeleteMember)
        internal val editButton: ImageButton = itemView.findViewById(R.id.ibEditMember)
        internal val editContainer: ViewGroup = itemView.findViewById(R.id.llEditButtonContainer)
        internal val nameView: TextView = itemView.findViewById(R.id.tvMemberName)

        init {
            this.editButton.setOnClickListener(onClickListener)
            this.deleteButton.setOnClickListener(onClickListener)
        }
    }

    /**
     * Reuses the existing list object when there is one, so if items came from setMembers, the
     * clear and adds act on the caller's list itself.
     */
    fun resetMembers(memberEntity: GroupMemberEntity?, list: List<GroupMemberEntity>?) {
        if (items == null) {
            items = ArrayList()
        }

        items?.clear()

        // The single member goes first, then the rest; both may be null, which leaves an empty
        // list.
        memberEntity?.let {
            items?.add(it)
        }

        list?.let {
            items?.addAll(it)
        }
    }

    override fun onBindViewHolder(holder: GroupMemberViewHolder, position: Int) {
        val currentList = items
        if (currentList != null && position < currentList.size) {
            val member = currentList[position]
            val context = holder.itemView.context

            // Reset to the default drawable first, so a recycled row doesn't show the previous
            // member while the cached image loads.
            holder.avatar.setImageResource(2131230913)

            if (!TextUtils.isEmpty(member.avatarUrl)) {
                ImageCache.loadImage(
                    context, member.avatarUrl, null,
                    ImageCache.Companion.ImageType.PROFILE, 2131230913,
                    holder.avatar, true
                )
            } else {
                holder.avatar.setImageResource(2131230913)
            }

            holder.nameView.text = member.name
            holder.nameView.setTextColor(member.color)
            holder.itemView.tag = member

            // The container is only made visible here; when showEditButtons is false it keeps the
            // visibility the layout gives it, and the button tags stay unset.
            if (showEditButtons) {
                holder.editContainer.visibility = View.VISIBLE
                holder.editButton.tag = member
                holder.deleteButton.tag = member
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupMemberViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558554, parent, false)
        view.setOnClickListener(clickListener)
        return GroupMemberViewHolder(view, clickListener)
    }

    /**
     * Keeps the given list by reference, so later changes to it appear after the next refresh.
     */
    fun setMembers(list: MutableList<GroupMemberEntity>?) {
        items = list
    }

    override fun getItemCount(): Int = items?.size ?: 0
}
