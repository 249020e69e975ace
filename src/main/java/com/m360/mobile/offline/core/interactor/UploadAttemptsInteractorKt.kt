/*
 * Converts a locally stored Attempt, plus optional SCORM data, into the ApiOfflineAttempt payload
 * for upload. toApi maps answers, time logs and elements, then mapOfflineAttempt builds the
 * payload from those and the attempt's own fields. Smaller helpers translate the options and their
 * enums into their API forms.
 */
package com.m360.mobile.offline.core.interactor

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.toApi
import com.m360.mobile.attempt.data.api.ApiAttemptOptions
import com.m360.mobile.offline.data.api.ApiOfflineAnswer
import com.m360.mobile.offline.data.api.ApiOfflineAnswerMapper
import com.m360.mobile.offline.data.api.ApiOfflineAttempt
import com.m360.mobile.offline.data.api.ApiOfflineCourseElement
import com.m360.mobile.offline.data.api.ApiOfflineTimeLog
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.util.toIso8601String
import kotlin.time.Duration

/**
 * Answers the mapper returns null for are dropped. Element types map by name through valueOf,
 * which throws if a raw type value matches no ApiOfflineCourseElement.Type constant.
 */
internal fun Attempt.toApi(
    scormAttempt: ScormAttempt?
): ApiOfflineAttempt {
    val answerMapper = ApiOfflineAnswerMapper()
    return mapOfflineAttempt(
        responses = answers.mapNotNull(answerMapper::toApiObject),
        apiTimeLogElements = offlineTimeLogs.toApiOfflineTimeLogs(),
        elements = elements.map { ApiOfflineCourseElement(it.id.raw, ApiOfflineCourseElement.Type.valueOf(it.type.raw)) },
        scormAttempt = scormAttempt,
    )
}

/**
 * The scorm flag is true exactly when scormAttempt is given; score, shared data, objectives and
 * activities are then copied from it, and are null otherwise.
 */
private fun Attempt.mapOfflineAttempt(
    responses: List<ApiOfflineAnswer>,
    apiTimeLogElements: List<ApiOfflineTimeLog>,
    elements: List<ApiOfflineCourseElement>,
    scormAttempt: ScormAttempt?,
) = ApiOfflineAttempt(
    author = authorId.raw,
    course = context.courseId.raw,
    contextKey = context.toApi(),
    options = options.toApi(),
    responses = responses,
    timelog = apiTimeLogElements,
    subsetElements = elements,
    lang = language,
    scorm = scormAttempt != null,
    score = scormAttempt?.score,
    sharedData = scormAttempt?.sharedData,
    sharedObjectives = scormAttempt?.sharedObjectives,
    activities = scormAttempt?.activities,
)

/**
 * Formats each log's start and end as ISO 8601 strings and drops logs whose two strings are equal,
 * such as a zero-length log.
 */
private fun List<Attempt.TimeLog>.toApiOfflineTimeLogs() = asSequence()
    .map { timeLog ->
        ApiOfflineTimeLog(
            started = timeLog.startedAt.toIso8601String(),
            ended = timeLog.endedAt.toIso8601String()
        )
    }
    .filter { it.started != it.ended }
    .toList()

/**
 * An infinite maxTime becomes null, while a finite one is cut to whole seconds, e.g. 90.5 s gives
 * 90.
 */
private fun AttemptOptions.toApi() = ApiAttemptOptions(
    showCorrection = showCorrection.toApi(),
    showForum = showForum.toApi(),
    blockPrematureExit = blockPrematureExit,
    answerOpenQuestions = answerOpenQuestions,
    minTimeInSeconds = minTime.inWholeSeconds,
    maxTimeInSeconds = maxTime.takeUnless(Duration::isInfinite)?.inWholeSeconds,
    minScoreForCompletion = minScore,
)

/**
 * Maps each case one to one onto the API's constant of the same name. The when must be exhaustive,
 * so a new case will not compile until it is mapped here.
 */
private fun AttemptOptions.ShowCorrection.toApi() = when (this) {
    AttemptOptions.ShowCorrection.OnAnswer -> ApiAttemptOptions.ShowCorrection.onAnswer
    AttemptOptions.ShowCorrection.OnCompletion -> ApiAttemptOptions.ShowCorrection.onCompletion
    AttemptOptions.ShowCorrection.OnSuccess -> ApiAttemptOptions.ShowCorrection.onSuccess
    AttemptOptions.ShowCorrection.Never -> ApiAttemptOptions.ShowCorrection.never
}

private fun AttemptOptions.ShowForum.toApi() = when (this) {
    AttemptOptions.ShowForum.OnAnswer -> ApiAttemptOptions.ShowForum.onAnswer
    AttemptOptions.ShowForum.OnCompletion -> ApiAttemptOptions.ShowForum.onCompletion
    AttemptOptions.ShowForum.OnSuccess -> ApiAttemptOptions.ShowForum.onSuccess
    AttemptOptions.ShowForum.Never -> ApiAttemptOptions.ShowForum.never
}
