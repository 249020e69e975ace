/*
 * Shows users in a RecyclerView, with an optional title row at position 0. Setting the title or
 * the users redraws the whole list. Every user click goes to the listener given at construction.
 * When the title row exists, user positions are shifted by one.
 */
package com.m360.android.navigation.user.list.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.user.UserViewHolder
import com.m360.mobile.design.UserUiModel

/**
 * The users of a list under a title row that scrolls with them.
 */
class UserAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onUserClick(userUiModel: UserUiModel)
    }

    private var title: String? = null
    private var users: List<UserUiModel> = emptyList()

    fun setTitle(title: String?) {
        this.title = title
        notifyDataSetChanged()
    }

    fun setUsers(users: List<UserUiModel>) {
        this.users = users
        notifyDataSetChanged()
    }

    /**
     * Null and empty titles both drop the title row, so the item count and the position offset
     * always change together.
     */
    private val hasTitle get() = !title.isNullOrEmpty()

    /**
     * For example, three users with a title give 4 items, and without a title they give 3.
     */
    override fun getItemCount(): Int = users.size + if (hasTitle) 1 else 0

    override fun getItemViewType(position: Int): Int =
        if (hasTitle && position == 0) VIEW_TYPE_TITLE else VIEW_TYPE_USER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_TITLE -> TitleViewHolder(TextView(parent.context))
            else -> UserViewHolder.create(parent, object : UserViewHolder.Listener {
                override fun onUserClick(user: UserUiModel) = listener.onUserClick(user)
            })
        }

    /**
     * With a title, position 3 binds users[2], and without one it binds users[3]. The title holder
     * only appears at position 0 when hasTitle is true.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> holder.textView.text = title
            is UserViewHolder -> holder.bind(users[position - if (hasTitle) 1 else 0])
        }
    }

    private class TitleViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private companion object {
        const val VIEW_TYPE_TITLE = 0
        const val VIEW_TYPE_USER = 1
    }
}
