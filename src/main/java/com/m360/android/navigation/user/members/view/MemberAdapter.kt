/*
 * Flattens members grouped by title into a single list of header rows and user rows for a
 * RecyclerView. setUsers rebuilds the rows and redraws all of them. A click on a user reaches
 * whichever listener is set at that moment, or nobody if it is null.
 */
package com.m360.android.navigation.user.members.view

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.user.UserViewHolder
import com.m360.mobile.design.UserUiModel

/**
 * Members by section: a title row (the role) followed by its users.
 */
internal class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onUserClick(user: UserUiModel)
    }

    private sealed class Row {
        data class Header(val title: String) : Row()
        data class Member(val user: UserUiModel) : Row()
    }

    private var listener: Listener? = null
    private var rows: List<Row> = emptyList()

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Sections keep the map's iteration order, and an empty section gets no header. For example,
     * {Teachers: [a, b], Guests: []} gives the rows Teachers, a, b.
     */
    fun setUsers(users: Map<String, List<UserUiModel>>) {
        rows = users
            .filterValues { it.isNotEmpty() }
            .flatMap { (title, sectionUsers) -> listOf(Row.Header(title)) + sectionUsers.map { Row.Member(it) } }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    /**
     * The row's kind picks the view type, and onCreateViewHolder maps that type back to a holder.
     * onBindViewHolder casts the holder by row kind, so the two mappings must agree.
     */
    override fun getItemViewType(position: Int): Int = when (rows[position]) {
        is Row.Header -> VIEW_TYPE_HEADER
        is Row.Member -> VIEW_TYPE_USER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_HEADER -> HeaderViewHolder(TextView(parent.context))
            else -> UserViewHolder.create(parent, object : UserViewHolder.Listener {
                // The listener is read at click time, so a setListener call made after binding
                // still takes effect.
                override fun onUserClick(user: UserUiModel) {
                    listener?.onUserClick(user)
                }
            })
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is Row.Header -> (holder as HeaderViewHolder).textView.text = row.title
            is Row.Member -> (holder as UserViewHolder).bind(row.user)
        }
    }

    private class HeaderViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    private companion object {
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_USER = 1
    }
}
