/*
 * Preview of StarRatingBlock with null rating data, the subtitle off and no subtitle text, plus a
 * comment containing a line break.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun StarRatingBlockPreviewFeedbackWithoutHeader() {
    StarRatingBlock(
        title = "Feedback",
        data = null,
        showSubtitle = false,
        comment = "Consectetur velit tempor incididunt proident minim officia sint. Consequat dolore \ncillum aliquip magna non mollit cillum duis."
    )
}
