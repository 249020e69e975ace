/*
 * Serves the course context for an attempt context from the local store when a copy within the
 * freshness window exists. Otherwise it fetches the context from the attempt API and stores the
 * fetched copy.
 */
package com.m360.mobile.attempt.data

import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.CourseContext
import com.m360.mobile.attempt.data.api.AttemptApi
import com.m360.mobile.attempt.data.database.CourseContextDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Success
import com.m360.mobile.util.onSuccess
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours

class CourseContextRepository(
    private val networkSource: AttemptApi,
    private val localSource: CourseContextDao,
) {
    suspend fun getCourseContext(
        attemptContext: AttemptContext,
        freshness: Duration = 1.hours,
    ): Either<CourseContext, Throwable> {
        localSource.getCourseContext(attemptContext, freshness).onSuccess { return Success(it) }

        // Network errors pass through as they are; there is no fallback to an older stored copy.
        return networkSource.getCourseContext(attemptContext)
            .onSuccess { localSource.storeCourseContext(it) }
    }
}
