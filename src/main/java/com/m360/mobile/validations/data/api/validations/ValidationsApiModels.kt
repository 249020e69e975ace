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

internal fun ApiCorrection.toEntity(): Correction = Correction(
    correctionId = _id,
    author = author,
    type = toQuestionType(),
    questionName = populatedQuestion.name,
    questionId = populatedQuestion._id,
    tryId = programSession ?: oldTryFor,
    trainingId = course,
    sentAt = Timestamp.fromObjectId(_id),
    self = self,
    tutor = tutors,
    success = success,
    correctedBy = correctedBy?.let { Id(it) },
    correctedAt = correctedAt?.let { Timestamp.fromIso8601String(it) },
    toAssess = toAssess ?: false,
    attempts = attempt,
    isAssessor = isAssessor ?: false,
)

/**
 * Yields null when the raw qtype matches no known question type.
 */
private fun ApiCorrection.toQuestionType() = CourseElement.QuestionType.entries.find { it.raw == qtype }

/**
 * Only "yesNo" and "scored" are accepted; any other mode throws instead of yielding null, so
 * callers' "?: return null" never applies.
 */
private fun mapMode(mode: String): AssessmentMode = when (mode) {
    "yesNo" -> AssessmentMode.YesNo
    "scored" -> AssessmentMode.Score(null)
    else -> error("Unknown AssessmentMode: $mode")
}

/**
 * A null success means not yet assessed, even when a score is present; a score takes precedence
 * over the yes/no outcome.
 */
private fun mapResult(success: Boolean?, score: Int?): AssessmentResult = when {
    success == null -> AssessmentResult.NotAssessed
    score != null -> AssessmentResult.Assessed.Score(score)
    else -> AssessmentResult.Assessed.YesNo(success)
}

internal fun ApiDetailedPathAssessment.toEntity(): Assessment? = Assessment(
    id = _id,
    mode = mapMode(scoreMode) ?: return null,
    name = name,
    assessorInstructions = assessorInstructions,
    description = null,
    courseId = trainingName,
    createdAt = Timestamp.fromObjectId(_id),
    result = mapResult(success, score),
    createdBy = author,
    isAssessor = isAssessor ?: false,
    owner = AssessmentOwner.Path,
)

internal fun ApiProgramAssessment.toEntity(): Assessment? = Assessment(
    id = _id,
    mode = mapMode(scoreMode) ?: return null,
    name = title,
    assessorInstructions = description,
    description = programSession,
    courseId = programName,
    createdAt = Timestamp.fromObjectId(_id),
    result = mapResult(success, score),
    createdBy = author,
    isAssessor = isAssessor ?: false,
    owner = AssessmentOwner.Program,
)

internal fun ApiSubmission.toEntity(): Submission = Submission(
    learnerId = this._id,
    text = text,
    medias = medias,
    status = status?.mapToEntity(),
)

private fun ApiSubmissionStatus.mapToEntity(): Submission.Status =
    when (this) {
        ApiSubmissionStatus.success -> Submission.Status.Success
        ApiSubmissionStatus.failure -> Submission.Status.Failure
        ApiSubmissionStatus.toRetry -> Submission.Status.ToRetry
        ApiSubmissionStatus.toAssess -> Submission.Status.ToAssess
    }

internal fun ApiCriterion.mapToEntity(): Criterion {
    val mappedGuidelines = criterionGuidelines?.mapToEntity()
    val mappedFeedback = feedback?.mapToEntity()

    return Criterion(
        id = _id,
        criterion = criterion,
        title = criterionTitle,
        guidelines = mappedGuidelines,
        feedback = mappedFeedback,
        grade = grade,
        openResponseSubmission = openResponseSubmission,
    )
}

/**
 * Backtick fields hold the guidelines for levels one to five, from beginner to outstanding.
 */
private fun ApiCriterion.Guidelines.mapToEntity(): Criterion.Guidelines =
    Criterion.Guidelines(
        beginner = `1`,
        good = `2`,
        veryGood = `3`,
        excellent = `4`,
        outstanding = `5`,
    )

private fun ApiCriterionFeedback.mapToEntity(): Criterion.Feedback =
    Criterion.Feedback(text = text)

/**
 * A missing feedback text becomes an empty string, so the entity always holds a non-null text.
 */
internal fun ApiGeneralFeedback.mapToEntity(): GeneralFeedback =
    GeneralFeedback(
        text = feedback.text ?: "",
    )
