/*
 * Binds one user into a RecyclerView row: create inflates the row layout without attaching it,
 * since RecyclerView adds the row itself, and bind sets the portrait and name and wires taps on
 * the whole row to the optional listener.
 */
package com.m360.android.design.user

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.R
import com.m360.mobile.design.UserUiModel
import com.m360.mobile.util.ui.setImage

/**
 * A user row: portrait and name; a tap reports the user.
 */
class UserViewHolder(
    itemView: View,
    private val listener: Listener?,
) : RecyclerView.ViewHolder(itemView) {

    interface Listener {
        fun onUserClick(user: UserUiModel)
    }

    private val portraitView: ImageView = itemView.findViewById(R.id.userPortrait)
    private val nameView: TextView = itemView.findViewById(R.id.userName)

    fun bind(user: UserUiModel) {
        portraitView.setImage(user.portrait)
        nameView.text = user.name
        // Reset on every bind so a recycled row reports the user it now shows; with no listener a
        // tap does nothing.
        itemView.setOnClickListener { listener?.onUserClick(user) }
    }

    companion object {
        fun create(parent: ViewGroup, listener: Listener?): UserViewHolder =
            UserViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_user, parent, false),
                listener,
            )
    }
}
