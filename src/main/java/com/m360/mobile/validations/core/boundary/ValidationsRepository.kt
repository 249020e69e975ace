/*
 * Suspending data access for assessments, corrections, submissions, criteria and feedback. Every
 * call returns an Either holding either its value or a Throwable, so callers must handle both
 * outcomes rather than catch exceptions. Lists come in live, archived and cache-only variants for
 * program and path assessments and for corrections.
 */
package com.m360.mobile.validations.core.boundary

import com.m360.mobile.util.Either
import com.m360.mobile.validations.core.entity.Assessment
import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.entity.Correction
import com.m360.mobile.validations.core.entity.Criterion
import com.m360.mobile.validations.core.entity.GeneralFeedback
import com.m360.mobile.validations.core.entity.Submission

interface ValidationsRepository {
    suspend fun getPlayerCorrections(): Either<List<Correction>, Throwable>
    suspend fun getProgramAssessments(): Either<List<Assessment>, Throwable>
    suspend fun getPathAssessments(): Either<List<Assessment>, Throwable>
    suspend fun getArchivedProgramAssessments(): Either<List<Assessment>, Throwable>
    suspend fun getArchivedPathAssessments(): Either<List<Assessment>, Throwable>
    suspend fun getArchivedCorrections(): Either<List<Correction>, Throwable>
    /**
     * Cache-only reads merge program and path assessments into one list.
     */
    suspend fun getAllAssessmentsFromCache(): Either<List<Assessment>, Throwable>
    suspend fun getAllCorrectionsFromCache(): Either<List<Correction>, Throwable>
    suspend fun getAssessment(
        assessmentId: String,
    ): Either<Assessment, Throwable>

    suspend fun getCorrections(): Either<List<Correction>, Throwable>
    /**
     * forceRefresh lets the caller request fresh data for one correction instead of a possibly
     * cached copy.
     */
    suspend fun getCorrection(
        correctionId: String,
        forceRefresh: Boolean,
    ): Either < Correction, Throwable>

    /**
     * Only an Assessed result is accepted, so NotAssessed cannot be sent.
     */
    suspend fun sendAssessmentResult(
        assessmentId: String,
        result: AssessmentResult.Assessed,
    ): Either<Unit, Throwable>

    suspend fun getSubmission(
        submissionId: String,
    ): Either<Submission, Throwable>

    suspend fun getCriteria(
        submissionId: String,
    ): Either<List<Criterion>, Throwable>

    /**
     * Returns the updated criteria list for the submission, so callers can replace their local
     * list with it; grade may be null when only feedback is given.
     */
    suspend fun submitCriterion(
        criterionId: String,
        submissionId: String,
        feedback: String,
        grade: Int?,
    ): Either<List<Criterion>, Throwable>

    /**
     * A success may still carry null when the submission has no general feedback.
     */
    suspend fun getGeneralFeedback(
        submissionId: String,
    ): Either<GeneralFeedback?, Throwable>

    suspend fun submitGeneralFeedback(
        submissionId: String,
        feedback: String,
    ): Either<String, Throwable>

    /**
     * Sets the correction's outcome for one submission using a Submission.Status value.
     */
    suspend fun sendCorrectionResult(
        correctionId: String,
        submissionId: String,
        status: Submission.Status,
    ): Either<Unit, Throwable>

    suspend fun getInstructions(
        questionId: String,
    ): Either<String, Throwable>

    suspend fun sendSubmission(
        submissionId: String,
        responseId: String,
        status: Submission.Status,
    ): Either<Unit, Throwable>
}
