/*
 * Serializable wire models for program and path assessments and for the polymorphic assessment
 * result; optional fields default to null, so they may be absent from the JSON.
 */
package com.m360.mobile.validations.data.api.validations

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApiProgramAssessment(
    val _id: String,
    val title: String,
    val description: String? = null,
    val programSession: String? = null,
    val programName: String,
    val scoreMode: String,
    val success: Boolean? = null,
    val score: Int? = null,
    val author: String,
    val isAssessor: Boolean? = null,
)

@Serializable
data class ApiDetailedPathAssessment(
    val _id: String,
    val name: String,
    val assessorInstructions: String? = null,
    val trainingName: String,
    val scoreMode: String,
    val success: Boolean? = null,
    val score: Int? = null,
    val author: String,
    val isAssessor: Boolean? = null,
)

/**
 * Body of an assessment result: a yes/no outcome or a score.
 */
@Serializable
sealed class ApiAssessmentResult {
    /**
     * Serialized under the name yesNo, which the polymorphic discriminator carries to tell this
     * result apart from a score.
     */
    @Serializable
    @SerialName("yesNo")
    data class YesNoResult(val success: Boolean) : ApiAssessmentResult()

    /**
     * Serialized under the name scored; the score is a whole number.
     */
    @Serializable
    @SerialName("scored")
    data class ScoreResult(val score: Int) : ApiAssessmentResult()
}
