package com.m360.mobile.course.core.boundary

import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

/**
 * Corrections of answered questions and polls.
 */
interface CorrectionRepository {
    /**
     * A zero [freshness] asks the network first; otherwise a stored correction younger than it
     * wins.
     */
    suspend fun getCorrection(
        courseElementId: Id<CourseElement>,
        isPoll: Boolean,
        freshness: Duration,
    ): Either<Correction, Throwable>

    suspend fun storeCorrection(correction: Correction)
}
