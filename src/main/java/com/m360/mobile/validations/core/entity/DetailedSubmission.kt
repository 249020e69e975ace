package com.m360.mobile.validations.core.entity

import com.m360.mobile.util.ui.Strings

/**
 * A submission with its criteria and general feedback, as shown on a correction screen.
 */
data class DetailedSubmission(
    val submission: Submission,
    val criteria: List<Criterion>,
    val generalFeedback: GeneralFeedback,
)

/**
 * Title of the submission at the 1-based index among all submissions, e.g. "Submission 2/3".
 */
fun List<String>.mapSubmissionText(index: Int): String =
    Strings.format("submission_title", index, size)
