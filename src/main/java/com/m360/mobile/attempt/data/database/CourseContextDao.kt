/*
 * Declares suspending storage for course contexts: one call stores a CourseContext, and the other
 * looks one up from an AttemptContext and a freshness Duration, returning Either with a Throwable
 * on failure.
 */
package com.m360.mobile.attempt.data.database

import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.CourseContext
import com.m360.mobile.util.Either
import kotlin.time.Duration

interface CourseContextDao {
    suspend fun storeCourseContext(
        courseContext: CourseContext
    ): Either<Unit, Throwable>

    suspend fun getCourseContext(
        attemptContext: AttemptContext,
        freshness: Duration,
    ): Either<CourseContext, Throwable>
}
