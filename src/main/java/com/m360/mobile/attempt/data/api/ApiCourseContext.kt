package com.m360.mobile.attempt.data.api

import kotlinx.serialization.Serializable

/**
 * The attempt to resume for a course in a context (attempt, or freeAttempt for a free context),
 * with the path rules when the context is a path.
 */
@Serializable
internal data class ApiCourseContext(
    val contextKey: ApiAttemptContext,
    val attempt: String? = null,
    val freeAttempt: String? = null,
    val pathContext: PathContext? = null,
) {
    @Serializable
    data class PathContext(
        val pathId: String,
        val linear: Boolean,
        val sessionId: String,
        val mandatoryReplay: Boolean,
        val attemptsLimit: Int? = null,
    )
}
