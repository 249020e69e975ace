package com.m360.android.path.ui.description.view

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.recyclerview.widget.RecyclerView
import com.m360.android.design.compose.theme.M360Theme

internal class PathSectionTitleViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    init {
        // Composition lives until the view tree lifecycle is destroyed, so recycling alone does
        // not dispose it; the adapter disposes it on recycle.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(title: String) {
        // Each bind replaces the previous content, so a recycled holder shows only the latest
        // title.
        composeView.setContent {
            M360Theme {
                PathSectionTitle(title = title)
            }
        }
    }
}
