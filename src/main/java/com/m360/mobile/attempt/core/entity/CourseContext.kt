package com.m360.mobile.attempt.core.entity

import com.m360.mobile.util.Id

/**
 * What the server tells about a course in a given context: the attempt to resume, if any, and
 * the path rules when the course is played in a path.
 */
data class CourseContext(
    val attemptContext: AttemptContext,
    val attemptId: Id<Attempt>?,
    val pathContext: PathContext?,
) {
    data class PathContext(
        val pathId: String,
        val linear: Boolean,
        val sessionId: String,
        val mandatoryReplay: Boolean,
        val attemptsLimit: Int?,
    )
}
