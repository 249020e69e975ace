/*
 * Preview of StarRatingBlock titled "Clarity" with the shared preview data, the subtitle on with
 * its text, and a comment containing a line break; unlike the feedback previews, the data here is
 * non-null.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun StarRatingBlockPreviewWithSubtitle() {
    StarRatingBlock(
        title = "Clarity",
        data = starRatingPreviewData,
        showSubtitle = true,
        subtitle = "Explain to Jacob how he can improve",
        comment = "Consectetur velit tempor incididunt proident minim officia sint. Consequat dolore \ncillum aliquip magna non mollit cillum duis."
    )
}
