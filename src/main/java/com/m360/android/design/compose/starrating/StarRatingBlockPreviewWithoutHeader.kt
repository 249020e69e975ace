/*
 * Preview that matches the subtitle preview's data and comment but sets showSubtitle to false and
 * passes no subtitle text.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun StarRatingBlockPreviewWithoutHeader() {
    StarRatingBlock(
        title = "Clarity",
        data = starRatingPreviewData,
        showSubtitle = false,
        comment = "Consectetur velit tempor incididunt proident minim officia sint. Consequat dolore \ncillum aliquip magna non mollit cillum duis."
    )
}
