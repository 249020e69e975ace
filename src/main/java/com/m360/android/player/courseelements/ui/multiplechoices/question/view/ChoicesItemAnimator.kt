package com.m360.android.player.courseelements.ui.multiplechoices.question.view

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Item animator of the choices list: a choice whose selection changes is rebound in its own view
 * holder, so it changes in place instead of cross-fading with a copy of itself.
 */
internal class ChoicesItemAnimator : DefaultItemAnimator() {

    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean = true
}
