/*
 * Hosts a Compose course-element context card inside the RecyclerView, using a ComposeView built
 * in code rather than inflated.
 */
package com.m360.android.forum.ui.forum.view.viewholder

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.forum.ui.forum.model.CourseElementContextUiModel

class CourseElementContextViewHolder(
    private val view: ComposeView,
    internal val onClick: () -> Unit
) : ForumViewHolder(view) {

    fun bind(context: CourseElementContextUiModel) {
        // Each bind replaces the whole composition with the new model, while the click callback is
        // fixed at creation and shared by every bind.
        view.setContent {
            M360Theme {
                CourseElementContextView(context = context, onClick = onClick)
            }
        }
    }

    companion object {

        fun create(parent: ViewGroup, onClick: () -> Unit): CourseElementContextViewHolder {
            val view = ComposeView(parent.context)
            return CourseElementContextViewHolder(view, onClick)
        }

    }
}
