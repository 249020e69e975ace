/*
 * Wire forms of a grading criterion on an open-response submission and of its feedback; the grade
 * and the feedback may be absent.
 */
package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.Serializable

@Serializable
data class ApiCriterion(
    val _id: String,
    val criterion: String,
    val criterionTitle: String,
    val criterionGuidelines: Guidelines? = null,
    val feedback: ApiCriterionFeedback? = null,
    val grade: Int? = null,
    val openResponseSubmission: String,
) {
    /**
     * Captions of the rating levels one to five.
     */
    @Serializable
    data class Guidelines(
        val `1`: String = "",
        val `2`: String = "",
        val `3`: String = "",
        val `4`: String = "",
        val `5`: String = "",
    )
}

/**
 * The text may be null or missing even when the feedback object is present.
 */
@Serializable
data class ApiCriterionFeedback(val text: String? = null)
