/*
 * Preview of StarRatingBlock for the feedback case. It passes null rating data, turns the subtitle
 * on with its text, and supplies a comment containing a line break, so the layout is exercised
 * without star data.
 */
package com.m360.android.design.compose.starrating

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Composable
@Preview
private fun StarRatingBlockPreviewFeedbackWithSubtitle() {
    StarRatingBlock(
        title = "Feedback",
        data = null,
        showSubtitle = true,
        subtitle = "Share general feedback and improvement suggestions with Jacob",
        comment = "Consectetur velit tempor incididunt proident minim officia sint. Consequat dolore \ncillum aliquip magna non mollit cillum duis."
    )
}
