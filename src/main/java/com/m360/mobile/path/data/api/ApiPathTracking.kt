package com.m360.mobile.path.data.api

import kotlinx.serialization.Serializable

/**
 * A learner's tracking of a path as the API sends it. Enum constants are the JSON strings.
 */
@Serializable
data class ApiPathTracking(
    val pathId: String,
    val sessionId: String? = null,
    val learnerId: String,
    val status: Status = Status(),
    val enrolled: Boolean = false,
    val selfEnrolled: Boolean = false,
    val progress: Int = 0,
    val steps: List<StepTracking> = emptyList(),
    val enrolledAt: String? = null,
    val certification: Certification? = null,
) {

    @Serializable
    data class Status(
        val type: Type? = null,
    ) {
        enum class Type {
            onTime,
            late,
            completed,
        }
    }

    @Serializable
    data class Certification(
        val uid: Long,
    )

    /**
     * The step a tracking or an accessibility is about; two of them name the same step when they
     * are equal.
     */
    @Serializable
    data class Step(
        val type: ApiPath.Step.Type? = null,
        val pathId: String = "",
        val courseId: String = "",
        val programTemplateId: String = "",
        val classroomId: String = "",
        val assessmentId: String = "",
        val optional: Boolean = false,
        val options: ApiPath.Step.Options? = null,
    )

    @Serializable
    data class StepTracking(
        val step: Step,
        val status: Status = Status(),
        val progress: Int? = null,
        val score: Double? = null,
        val result: Result? = null,
        val startDate: String? = null,
    ) {
        enum class Result {
            retake,
            successful,
            unsuccessful,
        }
    }
}
