package com.m360.mobile.validations.data

import com.m360.mobile.validations.core.entity.AssessmentResult
import com.m360.mobile.validations.core.entity.Submission
import com.m360.mobile.validations.data.api.validations.ApiAssessmentResult
import com.m360.mobile.validations.data.api.validations.ApiSubmissionBody
import com.m360.mobile.validations.data.api.validations.ApiSubmissionStatus

/**
 * Exhaustive over both Assessed kinds, so adding a new kind fails compilation here until it gets a
 * wire form.
 */
internal val AssessmentResult.Assessed.toApiAssessmentResult: ApiAssessmentResult
    get() = when (this) {
        is AssessmentResult.Assessed.YesNo -> ApiAssessmentResult.YesNoResult(isYes)
        is AssessmentResult.Assessed.Score -> ApiAssessmentResult.ScoreResult(score)
    }

/**
 * One-to-one mapping kept private; callers use mapToApiSubmissionBody to get the wrapped request
 * body.
 */
private fun Submission.Status.mapToApiSubmissionStatus(): ApiSubmissionStatus =
    when (this) {
        Submission.Status.Success -> ApiSubmissionStatus.success
        Submission.Status.Failure -> ApiSubmissionStatus.failure
        Submission.Status.ToAssess -> ApiSubmissionStatus.toAssess
        Submission.Status.ToRetry -> ApiSubmissionStatus.toRetry
    }

/**
 * Wraps just the status; the body carries no other submission fields.
 */
internal fun Submission.Status.mapToApiSubmissionBody(): ApiSubmissionBody =
    ApiSubmissionBody(mapToApiSubmissionStatus())
