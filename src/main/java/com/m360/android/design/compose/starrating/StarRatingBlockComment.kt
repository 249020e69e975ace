package com.m360.android.design.compose.starrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A read-only rating block: the stars of [data] (if any), then [comment], headed by [subtitle]
 * when [showSubtitle] is set.
 */
@Composable
fun StarRatingBlock(
    title: String,
    data: StarRatingData?,
    showSubtitle: Boolean,
    subtitle: String? = null,
    comment: String? = null,
    modifier: Modifier = Modifier,
) {
    StarRatingBlock(
        title = title,
        data = data,
        isEditable = false,
        modifier = modifier,
        feedbackTitle = subtitle.takeIf { showSubtitle } ?: comment?.let { "" },
        feedback = comment,
    )
}
