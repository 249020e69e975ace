/*
 * Preview of StarRatingBlock titled "Average 2/5" with the subtitle off, using the shared preview
 * data with every caption replaced by an empty string of equal count.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun StarRatingBlockPreviewAverage() {
    StarRatingBlock(
        title = "Average 2/5",
        data = starRatingPreviewData.copy(
            captions = List(starRatingPreviewData.captions.size) { "" }
        ),
        showSubtitle = false
    )
}
