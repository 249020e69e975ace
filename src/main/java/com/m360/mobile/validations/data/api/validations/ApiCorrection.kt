/*
 * Read from the API. Fields that have defaults may be missing from the JSON, while _id, author,
 * populatedQuestion, course and attempt must be present or decoding fails.
 */
package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.Serializable

/**
 * Wire form of a correction (an answer to an open question to correct).
 */
@Serializable
data class ApiCorrection(
    val _id: String,
    val author: String,
    val qtype: String? = null,
    val populatedQuestion: PopulatedQuestion,
    val programSession: String? = null,
    val oldTryFor: String? = null,
    val course: String,
    val self: Boolean = false,
    val tutors: List<String> = emptyList(),
    val success: Boolean? = null,
    val correctedBy: String? = null,
    val correctedAt: String? = null,
    val toAssess: Boolean? = null,
    val attempt: String,
    val isAssessor: Boolean? = null,
    val submissions: List<String> = emptyList(),
) {
    /**
     * Only the question's id and name are embedded in the correction.
     */
    @Serializable
    data class PopulatedQuestion(
        val _id: String,
        val name: String,
    )
}
