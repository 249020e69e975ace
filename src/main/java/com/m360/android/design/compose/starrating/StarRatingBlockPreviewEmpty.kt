/*
 * Preview of StarRatingBlock titled "Clarity" with the unchanged shared preview data and the
 * subtitle off, leaving comment at its default.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun StarRatingBlockPreviewEmpty() {
    StarRatingBlock(
        title = "Clarity",
        data = starRatingPreviewData,
        showSubtitle = false
    )
}
