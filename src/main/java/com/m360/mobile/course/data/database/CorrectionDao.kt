package com.m360.mobile.course.data.database

import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

/**
 * Local storage of corrections, one per question.
 */
interface CorrectionDao {
    /**
     * A missing correction, or one older than [freshness], is a failure.
     */
    suspend fun getCorrection(
        elementId: Id<CourseElement>,
        freshness: Duration,
    ): Either<Correction, Throwable>

    suspend fun storeCorrection(correction: Correction): Either<Unit, Throwable>
}
