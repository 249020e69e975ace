/*
 * Models the four contexts an attempt can run in, each carrying a course id plus its own session
 * details; being sealed, `when` over the variants needs no else branch.
 */
package com.m360.mobile.attempt.core.entity

import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.util.Id

sealed class AttemptContext(open val courseId: Id<Course>) {
    data class Challenge(override val courseId: Id<Course>): AttemptContext(courseId)

    data class Free(override val courseId: Id<Course>): AttemptContext(courseId)

    data class Path(override val courseId: Id<Course>, val pathSessionId: String, val data: Map<String, String?>?): AttemptContext(courseId) {
        // Identity is course and session only; data is ignored
        override fun equals(other: Any?): Boolean {
            val path = other as? Path ?: return false
            return path.courseId == courseId && path.pathSessionId == pathSessionId
        }
        /**
         * Hashes the same two fields that equals compares, so Path values differing only in data
         * still hash alike.
         */
        override fun hashCode(): Int = courseId.hashCode()*31 + pathSessionId.hashCode()
    }

    data class Program(override val courseId: Id<Course>, val programSessionId: String): AttemptContext(courseId)
}
