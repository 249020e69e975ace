/*
 * Shows one group as a card in a RecyclerView: Factory.create inflates the caller's layout without
 * attaching it, and bind fills the image and the name from a GroupUiModel.
 */
package com.m360.android.design.group

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.R
import com.m360.mobile.design.GroupUiModel
import com.m360.mobile.util.ui.setImage

/**
 * A group card (image and name) in the layout given to [Factory.create].
 */
class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder; the layout passed to create must contain groupImage and
     * groupName, or construction fails on a null view.
     */
    private val imageView: ImageView = itemView.findViewById(R.id.groupImage)
    private val nameView: TextView = itemView.findViewById(R.id.groupName)

    fun bind(group: GroupUiModel) {
        imageView.setImage(group.image)
        nameView.text = group.name
    }

    object Factory {
        fun create(parent: ViewGroup, @LayoutRes layout: Int): GroupViewHolder =
            GroupViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }
}
