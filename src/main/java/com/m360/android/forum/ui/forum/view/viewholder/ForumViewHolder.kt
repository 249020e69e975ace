/*
 * Base for forum list rows that can be dimmed to mark them as unselected. When selectable, the
 * row's view is wrapped in a FrameLayout with a translucent overlay of the background colour on
 * top, and setSelected toggles that overlay. The overlay is visible when created, so a row looks
 * dimmed until setSelected(true) is called.
 */
package com.m360.android.forum.ui.forum.view.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.resolveAttribute
import com.m360.android.forum.R

abstract class ForumViewHolder(view: View, selectable: Boolean = true) :
    RecyclerView.ViewHolder(if (selectable) wrapView(view) else view) {

    private val unselectedOverlay: View = itemView.findViewById(R.id.unselectedOverlay)


    fun setSelected(selected: Boolean) {
        unselectedOverlay.isVisible = !selected
    }

    companion object {

        private const val OVERLAY_ALPHA = 0.65f

        private fun wrapView(view: View): View {
            val overlay = View(view.context).apply {
                id = R.id.unselectedOverlay
                // The overlay takes the theme's colorBackground, and at 0.65 alpha the row beneath
                // shows through only faintly.
                setBackgroundColor(ContextCompat.getColor(context, view.context.resolveAttribute(android.R.attr.colorBackground).resourceId))
                alpha = OVERLAY_ALPHA
            }

            return FrameLayout(view.context).apply {
                // The wrapper fills the parent's width but wraps its height, so the row keeps the
                // height of the wrapped content.
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                addView(
                    view, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
                // overlay must be added after to be able to cover the previous view
                addView(
                    overlay, ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                )
            }
        }
    }
}
