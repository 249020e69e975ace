/*
 * Fetches archived program and path assessments concurrently and merges them into one list, or
 * returns a failure instead.
 */
package com.m360.mobile.validations.core.interactor

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Assessment
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal suspend fun GetValidationsInteractor.archivedAssessmentsCombined(): Either<List<Assessment>, Throwable> =
    coroutineScope {
        val programAssessmentsAsync = async { fetchArchivedProgramAssessments() }
        val pathAssessmentsAsync = async { fetchArchivedPathAssessments() }
        // The program result is checked first, so its error wins when both fail; coroutineScope
        // still waits for the path fetch to finish. On success, program assessments come before
        // path ones.
        when (val programAssessments = programAssessmentsAsync.await()) {
            is Either.Second -> programAssessments
            is Either.First -> when (val pathAssessments = pathAssessmentsAsync.await()) {
                is Either.Second -> pathAssessments
                is Either.First -> Either.first(programAssessments.value + pathAssessments.value)
            }
        }
    }
