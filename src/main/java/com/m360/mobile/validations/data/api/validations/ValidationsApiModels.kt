/*
 * Converts validation API models into core entities: corrections, path and program assessments,
 * submissions, criteria and general feedback. Corrections and assessments take their dates from
 * their document ids through Timestamp.fromObjectId. Assessments share mapMode and mapResult, so
 * an unknown score mode makes either conversion throw. Submission status and criterion details go
 * through private mapToEntity helpers.
 */
package com.m360.mobile.validations.data.api.validations

import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.validations.core.entity.Assessment
import com.m360.mobile.validations.core.entity.AssessmentMode
import com.m360.mobile.validations.core.entity.AssessmentOwner
import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.entity.Correction
import com.m360.mobile.validations.core.entity.Criterion
import com.m360.mobile.validations.core.entity.GeneralFeedback
import com.m360.mobile.validations.core.entity.Submission

/**
 * The session id uses programSession first, then oldTryFor, then an empty string. The nullable
 * toAssess and isAssessor flags default to false.
 */
internal fun ApiCorrection.toEntity(): Correction = Correction(
    id = _id,
    authorId = author,
    questionType = toQuestionType(),
    questionTitle = populatedQuestion.name,
    questionId = populatedQuestion._id,
    sessionId = programSession ?: oldTryFor.orEmpty(),
    courseId = course,
    answerDate = Timestamp.fromObjectId(_id),
    isSelf = self,
    tutors = tutors,
    isSuccess = success,
    correctorId = correctedBy?.let { Id(it) },
    correctedAt = correctedAt?.let { Timestamp.fromIso8601String(it) },
    toAssess = toAssess ?: false,
    attempt = attempt,
    isAssessor = isAssessor ?: false,
    submissionIds = submissions,
)

/**
 * Returns null when no QuestionType has a raw value equal to qtype.
 */
private fun ApiCorrection.toQuestionType() = CourseElement.QuestionType.entries.find { it.raw == qtype }

/**
 * Only "yesNo" and "scored" are accepted. Any other value throws IllegalStateException through
 * error(), and the exception reaches the caller of either assessment conversion.
 */
private fun mapMode(mode: String): AssessmentMode = when (mode) {
    "yesNo" -> AssessmentMode.YesNo
    "scored" -> AssessmentMode.Score(null)
    else -> error("Unknown AssessmentMode: $mode")
}

/**
 * The checks run in order, so a null success gives NotAssessed even when a score is present. For
 * example, success=false with score=7 gives Score(7), and success=true with no score gives
 * YesNo(true).
 */
private fun mapResult(success: Boolean?, score: Int?): AssessmentResult = when {
    success == null -> AssessmentResult.NotAssessed
    score != null -> AssessmentResult.Assessed.Score(score)
    else -> AssessmentResult.Assessed.YesNo(success)
}

/**
 * Path assessments get no sessionId and are owned by Path.
 */
internal fun ApiDetailedPathAssessment.toEntity(): Assessment? = Assessment(
    id = _id,
    mode = mapMode(scoreMode),
    title = name,
    description = assessorInstructions,
    programOrPathName = trainingName,
    dateReached = Timestamp.fromObjectId(_id),
    result = mapResult(success, score),
    authorId = author,
    isAssessor = isAssessor ?: false,
    belongsTo = AssessmentOwner.Path,
)

/**
 * Program assessments carry programSession as their sessionId and are owned by Program.
 */
internal fun ApiProgramAssessment.toEntity(): Assessment? = Assessment(
    id = _id,
    mode = mapMode(scoreMode),
    title = title,
    description = description,
    sessionId = programSession,
    programOrPathName = programName,
    dateReached = Timestamp.fromObjectId(_id),
    result = mapResult(success, score),
    authorId = author,
    isAssessor = isAssessor ?: false,
    belongsTo = AssessmentOwner.Program,
)

internal fun ApiSubmission.toEntity(): Submission = Submission(
    id = this._id,
    text = text,
    mediaIds = medias,
    status = status?.mapToEntity(),
)

/**
 * This when covers every enum constant without an else branch, so adding a constant breaks
 * compilation until it is mapped here.
 */
private fun ApiSubmissionStatus.mapToEntity(): Submission.Status =
    when (this) {
        ApiSubmissionStatus.success -> Submission.Status.Success
        ApiSubmissionStatus.failure -> Submission.Status.Failure
        ApiSubmissionStatus.toRetry -> Submission.Status.ToRetry
        ApiSubmissionStatus.toAssess -> Submission.Status.ToAssess
    }

internal fun ApiCriterion.mapToEntity(): Criterion {
    // Guidelines and feedback are converted only when present and otherwise stay null.
    val mappedGuidelines = criterionGuidelines?.mapToEntity()
    val mappedFeedback = feedback?.mapToEntity()

    return Criterion(
        id = _id,
        criterionId = criterion,
        criterionTitle = criterionTitle,
        criterionGuidelines = mappedGuidelines,
        feedback = mappedFeedback,
        grade = grade,
        openResponseSubmission = openResponseSubmission,
    )
}

/**
 * Wire fields `1` to `5` map by position onto first to fifth.
 */
private fun ApiCriterion.Guidelines.mapToEntity(): Criterion.Guidelines =
    Criterion.Guidelines(
        first = `1`,
        second = `2`,
        third = `3`,
        fourth = `4`,
        fifth = `5`,
    )

private fun ApiCriterionFeedback.mapToEntity(): Criterion.Feedback =
    Criterion.Feedback(text = text)

/**
 * A null feedback text becomes an empty string.
 */
internal fun ApiGeneralFeedback.mapToEntity(): GeneralFeedback =
    GeneralFeedback(
        text = feedback.text ?: "",
    )
