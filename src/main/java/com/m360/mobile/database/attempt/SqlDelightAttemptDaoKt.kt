/*
 * Converts between database rows (attempts, course contexts, attempt options, user answers,
 * element summaries) and the attempt domain entities, in both directions for options, course
 * contexts and the enum-like types. Reading an attempt joins its row with separately loaded
 * element summaries and user answers by course element id, keeping the order of the attempt's
 * courseElementIds. Enums are stored by their text names, and durations and timestamps as
 * milliseconds. Time logs and attachments are stored as flat string lists and rebuilt by pairing
 * neighbouring entries. Stored strings that match no known value throw instead of falling back.
 */
package com.m360.mobile.database.attempt

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.Attempt.RusticiEngine
import com.m360.mobile.attempt.core.entity.Attempt.TimeLog
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.AttemptOptions.ShowCorrection
import com.m360.mobile.attempt.core.entity.AttemptOptions.ShowForum
import com.m360.mobile.attempt.core.entity.CourseContext
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.toId
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

// The id is "<sessionId>_<courseId>", or only the course id when there is no session
internal fun AttemptContext.computeId(): String = (sessionId?.let { "${it}_" } ?: "") + courseId

/**
 * No attempt limit (null remainingAttempts), correction and forum shown on answer, no time bounds
 * (zero minimum, infinite maximum) and a zero minimum score.
 */
internal fun buildDefaultAttemptOptions() = AttemptOptions(
    remainingAttempts = null,
    showCorrection = ShowCorrection.OnAnswer,
    showForum = ShowForum.OnAnswer,
    blockPrematureExit = false,
    canStartCourse = true,
    answerOpenQuestions = true,
    minTime = Duration.ZERO,
    maxTime = Duration.INFINITE,
    minScore = 0.0,
)

/**
 * The stored type string picks the subtype. PROGRAM and PATH rows need their session id column
 * set, or `!!` throws. Any other string raises IllegalStateException through error.
 */
internal fun DbCourseContext.toModel(): CourseContext {
    val attemptContext = when (attemptContextType) {
        "PROGRAM" -> AttemptContext.Program(
            courseId = courseId.toId(),
            programSessionId = programSessionId!!,
        )
        "FREE" -> AttemptContext.Free(
            courseId = courseId.toId(),
        )
        "CHALLENGE" -> AttemptContext.Challenge(
            courseId = courseId.toId(),
        )
        "PATH" -> AttemptContext.Path(
            courseId = courseId.toId(),
            pathSessionId = pathSessionId!!,
            data = data_?.let { Json.decodeFromString<Map<String, String?>?>(it) },
        )
        else -> error("Unknown attemptContext type $attemptContextType")
    }

    // pathContext is null unless all four required path columns are set (see createPathContext).
    return CourseContext(
        attemptContext = attemptContext,
        attemptId = attemptId?.toId(),
        pathContext = createPathContext()
    )
}

/**
 * A null file path is stored as an empty string, and toAttachment turns it back into null, e.g.
 * ("m1", null) -> ("m1", "") -> ("m1", null).
 */
internal fun Attachment.toStringPair(): Pair<String, String> =
    mediaId to (filePath ?: "")

/**
 * Elements are resolved in courseElementIds order, and `first` throws if an id has no summary in
 * allElements. offlineTimelogs holds start and end millis strings in turn and must have an even
 * count, e.g. ["1000","5000","6000","9000"] gives logs 1000–5000 and 6000–9000. modifiedAt is
 * taken from createdAt, and a null language becomes "".
 */
internal fun DbAttempt.toModel(allElements: List<DbCourseElementSummary>, allUserAnswers: List<DbUserAnswer>, attemptOptions: AttemptOptions) = Attempt(
    id = id.toId(),
    modifiedAt = Timestamp(createdAt),
    context = buildAttemptContext(),
    authorId = authorId.toId(),
    options = attemptOptions,
    elements = courseElementIds.map { id ->
        allElements.first { it.id == id }.toModel()
    },
    progress = progress.toInt(),
    lastPlayedElementId = lastPlayedElementId?.toId(),
    answers = mapAnswers(allUserAnswers),
    result = result?.toAttemptResult(),
    onlineGlobalTime = onlineGlobalTime?.milliseconds,
    offlineTimeLogs = offlineTimelogs.chunked(2) { (start, end) ->
        TimeLog(
            startedAt = Timestamp(start.toLong()),
            endedAt = Timestamp(end.toLong()),
        )
    },
    isFinished = isFinished,
    syncedAt = Timestamp(syncedAt),
    language = language.orEmpty(),
    rusticiEngine = rusticiRegistrationId?.let { RusticiEngine(it) },
    trainingName = trainingName,
    isUploaded = isUploaded,
)

/**
 * Answers follow element order, and elements without a stored answer are skipped. If several
 * answers share an element id, only the first one in allUserAnswers is used.
 */
private fun DbAttempt.mapAnswers(allUserAnswers: List<DbUserAnswer>): List<Answer> {
    return courseElementIds.mapNotNull { id ->
        allUserAnswers.firstOrNull { it.courseElementId == id }?.toModel()
    }
}

/**
 * The context is inferred from which session column is set. sessionId is checked first, so a row
 * with both columns becomes Program, and Challenge is never produced here. Path data is decoded as
 * a JSON object of string to nullable string and copied with toMap.
 */
internal fun DbAttempt.buildAttemptContext(): AttemptContext = when {
    sessionId != null ->
        AttemptContext.Program(
            courseId = courseId.toId(),
            programSessionId = sessionId,
        )
    pathSessionId != null -> {
        AttemptContext.Path(
            courseId = courseId.toId(),
            pathSessionId = pathSessionId,
            data = data_?.let { Json.decodeFromString<Map<String, String?>>(it) }?.toMap(),
        )
    }
    else ->
        AttemptContext.Free(
            courseId = courseId.toId(),
        )
}

/**
 * Only Program and Path carry a session id, so computeId yields just the course id for Free and
 * Challenge contexts.
 */
private val AttemptContext.sessionId: String?
    get() = when (this) {
        is AttemptContext.Challenge -> null
        is AttemptContext.Free -> null
        is AttemptContext.Program -> programSessionId
        is AttemptContext.Path -> pathSessionId
    }

/**
 * Rows are keyed by the context id, so options are kept per course and session. syncedAt is
 * stamped with the current time at conversion. Durations are cut to whole milliseconds, and
 * Duration.INFINITE becomes Long.MAX_VALUE.
 */
internal fun AttemptOptions.toDbModel(
    attemptContext: AttemptContext,
) = DbAttemptOptions(
    id = attemptContext.computeId(),
    syncedAt = Timestamp.now().milliseconds,
    remainingAttempts = remainingAttempts?.toLong(),
    showCorrection = showCorrection.name,
    showForum = showForum.name,
    blockPrematureExit = blockPrematureExit,
    canStartCourse = canStartCourse,
    answerOpenQuestions = answerOpenQuestions,
    minTime = minTime.inWholeMilliseconds,
    maxTime = maxTime.inWholeMilliseconds,
    minScore = minScore,
)

/**
 * valueOf throws IllegalArgumentException if a stored name matches no constant written by
 * toDbModel.
 */
internal fun DbAttemptOptions.toModel() = AttemptOptions(
    remainingAttempts = remainingAttempts?.toInt(),
    showCorrection = ShowCorrection.valueOf(showCorrection),
    showForum = ShowForum.valueOf(showForum),
    blockPrematureExit = blockPrematureExit,
    canStartCourse = canStartCourse,
    answerOpenQuestions = answerOpenQuestions,
    minTime = minTime.milliseconds,
    maxTime = maxTime.milliseconds,
    minScore = minScore,
)

/**
 * The date column becomes answeredAt. A null id stays null.
 */
fun DbUserAnswer.toModel() = Answer(
    courseElementId = courseElementId.toId(),
    content = getAnswerContent(),
    isPoll = isPollAnswer,
    isSent = isSent,
    isCorrect = isCorrect,
    answeredAt = Timestamp(date),
    id = id?.toId(),
)

/**
 * The first non-null column in this fixed order decides the kind, so a row with both a true/false
 * and a multichoice value becomes TrueFalse. Open covers text only, attachments only, or both. A
 * row with none of these columns set is Bongo.
 */
private fun DbUserAnswer.getAnswerContent(): Answer.Content {
    return when {
        trueFalseAnswer != null -> Answer.Content.TrueFalse(trueFalseAnswer)
        areaAnswer != null -> Answer.Content.Area(
            Answer.Content.Area.Point(
                x = areaAnswer.first.toFloat(),
                y = areaAnswer.second.toFloat(),
            )
        )
        multichoiceAnswer != null ->
            Answer.Content.MultipleChoices(multichoiceAnswer.map { it.toInt() })
        linkerAnswer != null ->
            Answer.Content.Linker(linkerAnswer.map { it.toInt() })
        orderAnswer != null ->
            Answer.Content.Order(orderAnswer.map { it.toInt() })
        // Empty strings mark unfilled gaps, e.g. ["a", "", "c"] -> [a, null, c].
        gapsAnswer != null ->
            Answer.Content.FillTheGaps(gapsAnswer.map { it.ifEmpty { null } })
        videoPitchAnswer != null ->
            Answer.Content.VideoPitch(videoPitchAnswer.toAttachment())
        screencastAnswer != null ->
            Answer.Content.Screencast(screencastAnswer.toAttachment())
        openAttachmentsAnswer != null || openTextAnswer != null ->
            Answer.Content.Open(openTextAnswer, getOpenAttachmentsAnswer())
        else -> Answer.Content.Bongo
    }
}

// Attachments are stored flat as alternating media id and file path
fun DbUserAnswer.getOpenAttachmentsAnswer(): List<Attachment> =
    openAttachmentsAnswer?.chunked(2)?.map { Pair(it[0], it[1]).toAttachment() } ?: listOf()

/**
 * This is the inverse of toStringPair: an empty path becomes null.
 */
fun Pair<String, String>.toAttachment() = Attachment(
    mediaId = first,
    filePath = second.ifEmpty { null },
)

internal fun DbCourseElementSummary.toModel() = CourseElementSummary(
    id = id.toId(),
    type = type.toCourseElementType(),
    name = name,
)

/**
 * This must stay in step with toDbElementType. Any string it does not list throws
 * UnsupportedOperationException.
 */
private fun String.toCourseElementType(): CourseElement.Type = when (this) {
    "SHEET" -> CourseElement.Type.SHEET
    "MEDIA" -> CourseElement.Type.MEDIA
    "QUESTION" -> CourseElement.Type.QUESTION
    "POLL" -> CourseElement.Type.POLL
    "EXTERNAL_CONTENT" -> CourseElement.Type.EXTERNAL_CONTENT
    else -> throw UnsupportedOperationException("Can't convert element of type $this")
}

/**
 * The when is exhaustive, so a new Type constant fails to compile until it is mapped here.
 * toCourseElementType must also learn its string.
 */
internal fun CourseElement.Type.toDbElementType() = when (this) {
    CourseElement.Type.SHEET -> "SHEET"
    CourseElement.Type.MEDIA -> "MEDIA"
    CourseElement.Type.QUESTION -> "QUESTION"
    CourseElement.Type.POLL -> "POLL"
    CourseElement.Type.EXTERNAL_CONTENT -> "EXTERNAL_CONTENT"
}

/**
 * This is the inverse of toDbResult. Unknown strings throw UnsupportedOperationException.
 */
private fun String.toAttemptResult(): Attempt.Result = when (this) {
    "SUCCESS" -> Attempt.Result.SUCCESS
    "OFFLINE_ATTEMPT_MODULE_SUCCESS" -> Attempt.Result.OFFLINE_ATTEMPT_MODULE_SUCCESS
    "WAIT" -> Attempt.Result.WAIT
    "RETRY" -> Attempt.Result.RETRY
    "PROGRAM_ENDED" -> Attempt.Result.PROGRAM_ENDED
    "FREE_ATTEMPT_MODULE" -> Attempt.Result.FREE_ATTEMPT_MODULE
    "FAILED" -> Attempt.Result.FAILED
    else -> throw UnsupportedOperationException("Can't convert element of type $this")
}

/**
 * The when is exhaustive over Result. Its strings must match toAttemptResult.
 */
internal fun Attempt.Result.toDbResult(): String = when (this) {
    Attempt.Result.SUCCESS -> "SUCCESS"
    Attempt.Result.OFFLINE_ATTEMPT_MODULE_SUCCESS -> "OFFLINE_ATTEMPT_MODULE_SUCCESS"
    Attempt.Result.WAIT -> "WAIT"
    Attempt.Result.RETRY -> "RETRY"
    Attempt.Result.PROGRAM_ENDED -> "PROGRAM_ENDED"
    Attempt.Result.FREE_ATTEMPT_MODULE -> "FREE_ATTEMPT_MODULE"
    Attempt.Result.FAILED -> "FAILED"
}

/**
 * Each required column uses `?: return null` to leave the function before anything is built, e.g.
 * pathId set but linear null gives null. attemptsLimit is optional.
 */
private fun DbCourseContext.createPathContext(): CourseContext.PathContext? {
    return CourseContext.PathContext(
        pathId = pathId ?: return null,
        linear = linear ?: return null,
        sessionId = sessionId ?: return null,
        mandatoryReplay = mandatoryReplay ?: return null,
        attemptsLimit = attemptsLimit?.toInt(),
    )
}

/**
 * The first two entries are start and end millis. Extra entries are ignored, and fewer than two
 * throw on get.
 */
internal fun List<String>.toTimeLog() = TimeLog(
    startedAt = Timestamp(get(0).toLong()),
    endedAt = Timestamp(get(1).toLong()),
)

/**
 * This is the inverse of DbCourseContext.toModel. data_ is filled only for Path, and each session
 * id column only for its own subtype. Those columns are what toModel needs for PROGRAM and PATH.
 * syncedAt is the current time.
 */
internal fun CourseContext.toDbModel(): DbCourseContext {
    return DbCourseContext(
        courseId = attemptContext.courseId.raw,
        syncedAt = Timestamp.now().milliseconds,
        data_ = (attemptContext as? AttemptContext.Path)?.data?.let { data ->
            Json.encodeToString<Map<String, String?>>(data)
        },
        attemptId = attemptId?.raw,
        pathId = pathContext?.pathId,
        linear = pathContext?.linear,
        sessionId = pathContext?.sessionId,
        mandatoryReplay = pathContext?.mandatoryReplay,
        attemptsLimit = pathContext?.attemptsLimit?.toLong(),
        programSessionId = (attemptContext as? AttemptContext.Program)?.programSessionId,
        pathSessionId = (attemptContext as? AttemptContext.Path)?.pathSessionId,
        attemptContextType = attemptContext.toType(),
    )
}

/**
 * These strings must match the ones that DbCourseContext.toModel accepts.
 */
private fun AttemptContext.toType(): String = when (this) {
    is AttemptContext.Challenge -> "CHALLENGE"
    is AttemptContext.Free -> "FREE"
    is AttemptContext.Program -> "PROGRAM"
    is AttemptContext.Path -> "PATH"
}
