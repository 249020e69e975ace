/*
 * Wraps the reaction count of a course element preview in M360Theme, so it can be shown as a
 * themed composable.
 */
package com.m360.android.feed.ui.view.viewholder.component

import androidx.compose.runtime.Composable

import com.m360.android.design.compose.theme.M360Theme
import com.m360.mobile.feed.ui.model.component.CourseElementPreviewUiModel

internal class CourseElementReactionsContent(
    private val uiModel: CourseElementPreviewUiModel
) {
    @Composable
    operator fun invoke() {
        M360Theme {
            // Builds the count renderer and invokes it right away inside the theme.
            CourseElementReactionsCount(uiModel)()
        }
    }
}
