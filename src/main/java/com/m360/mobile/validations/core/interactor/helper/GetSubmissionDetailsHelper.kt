/*
 * Fetches a submission, its criteria and its general feedback concurrently and joins them into a
 * DetailedSubmission; the list variant runs one such fetch per id, in parallel. Repository errors
 * surface as exceptions through getOrThrow and are caught in the public methods, so callers get an
 * Either instead of a throw.
 */
package com.m360.mobile.validations.core.interactor.helper

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.DetailedSubmission
import com.m360.mobile.validations.core.entity.GeneralFeedback
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Loads each submission with its criteria and general feedback, in the order of the ids; a
 * submission without general feedback gets an empty one.
 */
class GetSubmissionDetailsHelper(
    private val validationsRepository: ValidationsRepository,
) {
    suspend fun execute(submissionIds: List<String>): Either<List<DetailedSubmission>, Throwable> = try {
        coroutineScope {
            // awaitAll keeps the order of submissionIds, so ids [a, b] give [details of a, details
            // of b], and a duplicate id is fetched twice. Inside coroutineScope the first failing
            // fetch cancels the others, and the whole list fails.
            Success(submissionIds.map { id -> async { getDetails(id) } }.awaitAll())
        }
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun execute(submissionId: String): Either<DetailedSubmission, Throwable> = try {
        Success(getDetails(submissionId))
    } catch (e: Throwable) {
        Failure(e)
    }

    private suspend fun getDetails(submissionId: String): DetailedSubmission = coroutineScope {
        val submission = async { validationsRepository.getSubmission(submissionId) }
        val criteria = async { validationsRepository.getCriteria(submissionId) }
        val generalFeedback = async { validationsRepository.getGeneralFeedback(submissionId) }
        DetailedSubmission(
            submission = submission.await().getOrThrow(),
            criteria = criteria.await().getOrThrow(),
            generalFeedback = generalFeedback.await().getOrThrow() ?: GeneralFeedback(""),
        )
    }
}
