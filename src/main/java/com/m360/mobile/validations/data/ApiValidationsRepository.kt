/*
 * Implements ValidationsRepository on top of ValidationsApi, converting API models into core
 * entities and returning every outcome as an Either. Fetched corrections and assessments are kept
 * in two in-memory maps keyed by id. List fetches add to these maps but never remove entries, so
 * stale items stay until overwritten. getAssessment and sendAssessmentResult read only the
 * assessment map, so an assessment list fetch must succeed first or they fail with
 * AssessmentNotFound. Path assessment lists are followed by one detail request per item, run
 * concurrently.
 */
package com.m360.mobile.validations.data

import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.validations.core.boundary.ValidationsRepository
import com.m360.mobile.validations.core.entity.Assessment
import com.m360.mobile.validations.core.entity.AssessmentOwner
import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.entity.Correction
import com.m360.mobile.validations.core.entity.Criterion
import com.m360.mobile.validations.core.entity.GeneralFeedback
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.data.api.validations.ApiAssessmentResult
import com.m360.mobile.validations.data.api.validations.ApiCorrectionResult
import com.m360.mobile.validations.data.api.validations.ApiCriterionFeedback
import com.m360.mobile.validations.data.api.validations.ApiPathAssessment
import com.m360.mobile.validations.data.api.validations.ApiSubmissionBody
import com.m360.mobile.validations.data.api.validations.ApiSubmissionStatus
import com.m360.mobile.validations.data.api.validations.ApiSubmitGeneralFeedbackBody
import com.m360.mobile.validations.data.api.validations.ValidationsApi
import com.m360.mobile.validations.data.api.validations.mapToEntity
import com.m360.mobile.validations.data.api.validations.toEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * Each assessed kind maps to its API shape: YesNo carries isYes and Score carries score.
 */
internal val AssessmentResult.Assessed.toApiAssessmentResult: ApiAssessmentResult
    get() = when (this) {
        is AssessmentResult.Assessed.YesNo -> ApiAssessmentResult.YesNoResult(isYes)
        is AssessmentResult.Assessed.Score -> ApiAssessmentResult.ScoreResult(score)
    }

/**
 * One-to-one mapping of every submission status to its API enum value.
 */
private fun Submission.Status.mapToApiSubmissionStatus(): ApiSubmissionStatus =
    when (this) {
        Submission.Status.Success -> ApiSubmissionStatus.success
        Submission.Status.Failure -> ApiSubmissionStatus.failure
        Submission.Status.ToAssess -> ApiSubmissionStatus.toAssess
        Submission.Status.ToRetry -> ApiSubmissionStatus.toRetry
    }

/**
 * Wraps the mapped status in the request body that sendSubmission sends.
 */
internal fun Submission.Status.mapToApiSubmissionBody(): ApiSubmissionBody =
    ApiSubmissionBody(mapToApiSubmissionStatus())

internal class ApiValidationsRepository(
    private val validationsApi: ValidationsApi
) : ValidationsRepository {

    internal object CorrectionNotFound : Throwable()
    // Returned by getAssessment, and thrown then caught in sendAssessmentResult, when the id is
    // missing from the assessments map.
    internal object AssessmentNotFound : Throwable()

    // Filled by the three correction list fetches and by getCorrection, and read back by
    // getCorrection and getAllCorrectionsFromCache.
    private val corrections = mutableMapOf<String, Correction>()
    // Filled by the four assessment list fetches; it is the only source for getAssessment and
    // sendAssessmentResult.
    private val assessments = mutableMapOf<String, Assessment>()

    // Merges by id, so a later entry with the same id overwrites the earlier one; inside one list,
    // associateBy keeps the last duplicate. The list comes back unchanged.
    private fun cacheCorrections(list: List<Correction>): List<Correction> {
        corrections += list.associateBy { it.id }
        return list
    }

    private fun cacheAssessments(list: List<Assessment>): List<Assessment> {
        assessments += list.associateBy { it.id }
        return list
    }

    // The cache is written only when the fetch succeeds; a failure leaves it as it was.
    override suspend fun getCorrections(): Either<List<Correction>, Throwable> {
        val fetchResult = validationsApi.getCorrections().map { list -> list.map { it.toEntity() } }
        return fetchResult.onFirst { cacheCorrections(it) }
    }

    override suspend fun getPlayerCorrections(): Either<List<Correction>, Throwable> {
        val fetchResult =
            validationsApi.getPlayerCorrections().map { list -> list.map { it.toEntity() } }
        return fetchResult.onFirst { cacheCorrections(it) }
    }

    override suspend fun getArchivedCorrections(): Either<List<Correction>, Throwable> {
        val fetchResult =
            validationsApi.getArchivedCorrections().map { list -> list.map { it.toEntity() } }
        return fetchResult.onFirst { cacheCorrections(it) }
    }

    // The converted entity may be null; getDetailedOrNull filters those out.
    private suspend fun getDetailedPathAssessment(assessmentId: String): Either<Assessment?, Throwable> {
        return validationsApi.getDetailedPathAssessment(assessmentId).map { it.toEntity() }
    }

    // The list fetch is expanded into detailed assessments, which are cached only if every step
    // succeeds.
    override suspend fun getPathAssessments(): Either<List<Assessment>, Throwable> = coroutineScope {
        validationsApi.getPathAssessments()
            .getDetailedOrNull()
            .onFirst { cacheAssessments(it) }
    }

    override suspend fun getArchivedPathAssessments(): Either<List<Assessment>, Throwable> =
        coroutineScope {
            validationsApi.getArchivedPathAssessments()
                .getDetailedOrNull()
                .onFirst { cacheAssessments(it) }
        }

    // mapNotNull drops program assessments whose conversion returns null, so they are neither
    // returned nor cached.
    override suspend fun getProgramAssessments(): Either<List<Assessment>, Throwable> =
        validationsApi.getProgramAssessments()
            .map { list -> list.mapNotNull { it.toEntity() } }
            .onFirst { cacheAssessments(it) }

    override suspend fun getArchivedProgramAssessments(): Either<List<Assessment>, Throwable> =
        validationsApi.getArchivedProgramAssessments()
            .map { list -> list.mapNotNull { it.toEntity() } }
            .onFirst { cacheAssessments(it) }

    // Served from the cache unless the id is missing or forceRefresh is set. For example, a cached
    // id with forceRefresh false returns without any request. A failed refresh leaves the old
    // cached entry in place.
    override suspend fun getCorrection(
        correctionId: String,
        forceRefresh: Boolean,
    ): Either<Correction, Throwable> {
        val correction = corrections[correctionId]

        if (correction == null || forceRefresh) {
            // The refreshed entity is stored under the requested id, not under the id it carries.
            return validationsApi.getCorrection(correctionId)
                .map { it.toEntity() }
                .onFirst { corrections[correctionId] = it }
        }

        return Success(correction)
    }

    // Makes no request: an id never loaded by an assessment list fetch always fails here.
    override suspend fun getAssessment(assessmentId: String): Either<Assessment, Throwable> {
        return assessments[assessmentId]?.let { Success(it) } ?: Failure(AssessmentNotFound)
    }

    override suspend fun getSubmission(submissionId: String): Either<Submission, Throwable> {
        return validationsApi.getSubmission(submissionId).map { it.toEntity() }
    }

    override suspend fun sendSubmission(
        submissionId: String,
        responseId: String,
        status: Submission.Status
    ): Either<Unit, Throwable> {
        val body = status.mapToApiSubmissionBody()
        // map {} drops the response value, leaving Unit on success.
        return validationsApi.sendSubmission(submissionId, responseId, body).map {}
    }

    // toList copies the values, so later cache writes do not change the returned list.
    override suspend fun getAllCorrectionsFromCache(): Either<List<Correction>, Throwable> {
        return Success(corrections.values.toList())
    }

    override suspend fun getAllAssessmentsFromCache(): Either<List<Assessment>, Throwable> {
        return Success(assessments.values.toList())
    }

    // Any exception, including the one toApiStatus throws for ToAssess, is caught and returned as
    // Failure.
    override suspend fun sendCorrectionResult(
        correctionId: String,
        submissionId: String,
        status: Submission.Status,
    ): Either<Unit, Throwable> = try {
        val body = ApiCorrectionResult(status = status.toApiStatus())
        validationsApi.putCorrectionResult(correctionId, submissionId, body)
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    // ToAssess throws IllegalStateException through error(), which the caller's try turns into
    // Failure.
    private fun Submission.Status.toApiStatus() = when (this) {
        Submission.Status.Success -> "success"
        Submission.Status.Failure -> "failure"
        Submission.Status.ToRetry -> "toRetry"
        Submission.Status.ToAssess -> error("ToAssess status is not a valid correction result")
    }

    // The cached owner picks the endpoint. A missing id throws AssessmentNotFound, which the catch
    // returns as Failure.
    override suspend fun sendAssessmentResult(
        assessmentId: String,
        assessed: AssessmentResult.Assessed,
    ): Either<Unit, Throwable> = try {
        val assessment = assessments[assessmentId] ?: throw AssessmentNotFound
        when (assessment.belongsTo) {
            AssessmentOwner.Path -> {
                validationsApi.putPathAssessmentResult(assessmentId, assessed.toApiAssessmentResult)
            }
            AssessmentOwner.Program -> {
                validationsApi.putProgramAssessmentResult(assessmentId, assessed.toApiAssessmentResult)
            }
        }
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    // Loads the details of every path assessment in parallel and drops missing ones.
    private suspend fun Either<List<ApiPathAssessment>, Throwable>.getDetailedOrNull(): Either<List<Assessment>, Throwable> =
        coroutineScope {
            // If the list fetch failed, flatMap passes that failure on. Otherwise one async detail
            // request starts per item, awaitAll keeps input order, and combine yields a single
            // Either of the results. For example, three assessments where one detail converts to
            // null give a list of two.
            this@getDetailedOrNull.flatMap { assessments ->
                assessments
                    .map { async { this@ApiValidationsRepository.getDetailedPathAssessment(it._id) } }
                    .awaitAll()
                    .combine()
                    .map { list -> list.filterNotNull() }
            }
        }

    override suspend fun getCriteria(submissionId: String): Either<List<Criterion>, Throwable> {
        return validationsApi.getCriteria(submissionId).map { list -> list.map { it.mapToEntity() } }
    }

    // The grade is passed beside the text body, and the response is the criteria list converted to
    // entities.
    override suspend fun submitCriterion(
        criterionId: String,
        submissionId: String,
        feedback: String,
        grade: Int?,
    ): Either<List<Criterion>, Throwable> {
        val body = ApiCriterionFeedback(text = feedback)
        return validationsApi.submitCriterion(criterionId, submissionId, body, grade)
            .map { list -> list.map { it.mapToEntity() } }
    }

    override suspend fun getGeneralFeedback(submissionId: String): Either<GeneralFeedback, Throwable> {
        return validationsApi.getGeneralFeedback(submissionId).map { it.mapToEntity() }
    }

    // Only the text of the returned feedback is given back.
    override suspend fun submitGeneralFeedback(
        submissionId: String,
        feedback: String,
    ): Either<String, Throwable> {
        val body = ApiSubmitGeneralFeedbackBody(
            feedback = ApiSubmitGeneralFeedbackBody.Feedback(
                text = feedback,
            )
        )
        return validationsApi.submitGeneralFeedback(
            submissionId = submissionId,
            feedback = body,
        ).map { it.text }
    }

    // Passed through unchanged, since the API already returns the domain type.
    override suspend fun getInstructions(questionId: String): Either<String, Throwable> {
        return validationsApi.getInstructions(questionId)
    }
}
