/*
 * Shows a list of users in a RecyclerView, one UserViewHolder per user, all built with the same
 * optional click listener.
 */
package com.m360.android.player.reactions.summary.ui.view

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.user.UserViewHolder
import com.m360.mobile.design.UserUiModel

/**
 * The users who gave one reaction, one row each.
 */
internal class ReactedUsersListAdapter(
    private val listener: UserViewHolder.Listener?,
) : RecyclerView.Adapter<UserViewHolder>() {

    private var users: List<UserUiModel> = emptyList()

    /**
     * Each call replaces the whole list and rebinds every row, with no diffing between the old and
     * new users.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setContent(users: List<UserUiModel>) {
        this.users = users
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder.create(parent, listener)

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.bind(users[position])
    }

    override fun getItemCount(): Int = users.size
}
