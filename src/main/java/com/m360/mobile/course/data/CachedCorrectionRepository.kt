/*
 * Serves corrections for a course element from a remote API and a local store, and the requested
 * freshness decides which one is tried first. getCorrection picks the order, and fetchCorrection
 * writes every successful network result back to the store, so a later cache-first call can be
 * served locally. storeCorrection writes straight to the store without touching the network.
 */
package com.m360.mobile.course.data

import com.m360.mobile.course.core.boundary.CorrectionRepository
import com.m360.mobile.course.core.entity.Correction
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.data.api.CorrectionApi
import com.m360.mobile.course.data.database.CorrectionDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import kotlin.time.Duration

internal class CachedCorrectionRepository(
    private val networkSource: CorrectionApi,
    private val localSource: CorrectionDao,
) : CorrectionRepository {

    override suspend fun getCorrection(
        courseElementId: Id<CourseElement>,
        isPoll: Boolean,
        freshness: Duration,
    ): Either<Correction, Throwable> {
        // A zero freshness asks for the network first, with the cache as fallback; otherwise the other way round
        if (freshness == Duration.ZERO) {
            return when (val result = fetchCorrection(courseElementId, isPoll)) {
                is Either.First -> Success(result.value)
                is Either.Second -> localSource.getCorrection(courseElementId, freshness)
            }
        } else {
            return when (val result = localSource.getCorrection(courseElementId, freshness)) {
                is Either.First -> Success(result.value)
                is Either.Second -> fetchCorrection(courseElementId, isPoll)
            }
        }
    }

    private suspend fun fetchCorrection(
        courseElementId: Id<CourseElement>,
        isPoll: Boolean,
    ): Either<Correction, Throwable> {
        // `also` returns the network result unchanged; only a success (`Either.First`) is written
        // to the store.
        return networkSource.getCorrection(courseElementId, isPoll).also {
            if (it is Either.First) {
                localSource.storeCorrection(it.value)
            }
        }
    }

    override suspend fun storeCorrection(correction: Correction) {
        localSource.storeCorrection(correction)
    }
}
