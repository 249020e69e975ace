/*
 * Shows the reaction icons of a course element preview next to its count text. The reactions are
 * turned into drawable pairs, and a null count becomes an empty string.
 */
package com.m360.android.feed.ui.view.viewholder.component

import androidx.compose.runtime.Composable

import com.m360.android.reactions.ui.ReactionsCountView
import com.m360.mobile.feed.ui.model.component.CourseElementPreviewUiModel
import com.m360.mobile.reactions.ui.toDrawableImagePairs

internal class CourseElementReactionsCount(private val uiModel: CourseElementPreviewUiModel) {
    @Composable
    operator fun invoke() {
        ReactionsCountView(
            uiModel.reactions.toDrawableImagePairs(),
            uiModel.reactionsCount.orEmpty()
        )
    }
}
