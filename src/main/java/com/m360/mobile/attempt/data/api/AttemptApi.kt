package com.m360.mobile.attempt.data.api

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.CourseContext
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.course.data.api.toCourseElementType
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal fun Answer.toRetryResponseBody(): Any {
    // Only open, video pitch and screencast answers can be resent; any other content throws
    // IllegalStateException, so callers must check the question type first.
    return when (val content = content) {
        is Answer.Content.VideoPitch -> OpenAnswerMediasContent(mediaIds = listOf(content.attachment.mediaId))
        is Answer.Content.Screencast -> OpenAnswerMediasContent(mediaIds = listOf(content.attachment.mediaId))
        is Answer.Content.Open -> OpenAnswerTextAndMediasContent(content = content.answer.orEmpty(), mediaIds = content.attachments.map(Attachment::mediaId))
        else -> error("Only open questions can be retried")
    }
}

private fun ApiAttempt.toModel(): Attempt {
    return Attempt(
        id = _id.toId(),
        modifiedAt = Timestamp.fromIso8601String(modifiedAt),
        authorId = author.toId(),
        context = contextKey.toModel(courseId = course.toId()),
        options = options.toModel(),
        subsetElements = subsetElements.map(ApiAttempt.ElementSummary::toModel),
        progression = progress ?: 0,
        lastPlayedElementId = lastPlayedElement?.toId(),
        results = responses.map(ApiAttempt.Response::toModel),
        outcome = result?.toModel() ?: if (completedAt != null) Attempt.Result.FREE_ATTEMPT_MODULE else null,
        timeElapsed = globalTime?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO,
        inventory = emptyList(),
        completed = completedAt != null,
        fetchedAt = Timestamp.now(),
        locale = lang,
        rusticiEngine = rusticiEngine?.mapToModel(),
        trainingName = trainingName,
        isMarkedForDeletion = false,
    )
}

private fun ApiAttemptContext.toModel(courseId: Id<Course>): AttemptContext {
    return when (type) {
        ApiAttemptContext.Type.challenge -> AttemptContext.Challenge(courseId)
        // A missing context type is treated as a free attempt.
        null,
        ApiAttemptContext.Type.free -> AttemptContext.Free(courseId)
        // Program and path contexts require the context id; checkNotNull throws
        // IllegalStateException when the server omits it, while challenge and free contexts ignore
        // it.
        ApiAttemptContext.Type.program -> AttemptContext.Program(courseId, programId = checkNotNull(_id))
        ApiAttemptContext.Type.path -> AttemptContext.Path(courseId, pathId = checkNotNull(_id), enrollmentId = data)
    }
}

private fun ApiAttemptOptions.toModel(): AttemptOptions {
    return AttemptOptions(
        remainingRetries = remainingAttempts,
        showCorrection = showCorrection?.toModel() ?: AttemptOptions.ShowCorrection.OnAnswer,
        showForum = showForum?.toModel() ?: AttemptOptions.ShowForum.OnAnswer,
        canExit = blockPrematureExit ?: false,
        canStart = canStartCourse ?: true,
        answerOpenQuestions = answerOpenQuestions ?: false,
        minTime = minTime?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,
        maxTime = maxTime?.toDuration(DurationUnit.SECONDS) ?: Duration.INFINITE,
        minScore = minScore ?: 0.0,
    )
}

private fun ApiAttemptOptions.ShowCorrection.toModel(): AttemptOptions.ShowCorrection {
    return when (this) {
        ApiAttemptOptions.ShowCorrection.onAnswer -> AttemptOptions.ShowCorrection.OnAnswer
        ApiAttemptOptions.ShowCorrection.onCompletion -> AttemptOptions.ShowCorrection.OnCompletion
        ApiAttemptOptions.ShowCorrection.onSuccess -> AttemptOptions.ShowCorrection.OnSuccess
        ApiAttemptOptions.ShowCorrection.never -> AttemptOptions.ShowCorrection.Never
    }
}

private fun ApiAttemptOptions.ShowForum.toModel(): AttemptOptions.ShowForum {
    return when (this) {
        ApiAttemptOptions.ShowForum.onAnswer -> AttemptOptions.ShowForum.OnAnswer
        ApiAttemptOptions.ShowForum.onCompletion -> AttemptOptions.ShowForum.OnCompletion
        ApiAttemptOptions.ShowForum.onSuccess -> AttemptOptions.ShowForum.OnSuccess
        ApiAttemptOptions.ShowForum.never -> AttemptOptions.ShowForum.Never
    }
}

private fun ApiAttempt.ElementSummary.toModel(): CourseElementSummary {
    return CourseElementSummary(
        id = _id.toId(),
        type = collection.toCourseElementType(),
        name = name,
    )
}

private fun ApiAttempt.Result.toModel(): Attempt.Result {
    return when (this) {
        ApiAttempt.Result.retry -> Attempt.Result.RETRY
        ApiAttempt.Result.failed -> Attempt.Result.FAILED
        ApiAttempt.Result.wait -> Attempt.Result.WAIT
        ApiAttempt.Result.success -> Attempt.Result.SUCCESS
        ApiAttempt.Result.programEnded -> Attempt.Result.PROGRAM_ENDED
    }
}

/**
 * Falls back to [Attempt.Result.FREE_ATTEMPT_MODULE] when no result is known.
 */
internal fun Attempt.Result?.orFree(): Attempt.Result {
    return this ?: Attempt.Result.FREE_ATTEMPT_MODULE
}

private fun ApiAttempt.Response.toModel(): Answer {
    // The question id comes from poll when it is set, else from question; if both are null the !!
    // throws a NullPointerException, so every response must carry one of the two.
    return Answer(
        questionId = (poll ?: question)!!.toId(),
        content = getContent(),
        isFromPoll = poll != null,
        isComplete = true,
        isCorrect = success,
        attemptId = _id.toId(),
    )
}

/**
 * VideoPitch and Screencast keep only the first media id, and first() throws
 * NoSuchElementException when medias is empty. Poll and single-selection responses share the
 * MultipleChoices content, so later reads cannot tell them apart.
 */
private fun ApiAttempt.Response.getContent(): Answer.Content {
    return when (this) {
        is ApiAttempt.Response.TrueFalse -> Answer.Content.TrueFalse(self)
        is ApiAttempt.Response.FillTheGaps -> Answer.Content.FillTheGaps(self)
        is ApiAttempt.Response.MultipleChoices -> Answer.Content.MultipleChoices(self)
        is ApiAttempt.Response.PollMultipleChoices -> Answer.Content.MultipleChoices(self)
        is ApiAttempt.Response.SingleSelection -> Answer.Content.MultipleChoices(self)
        is ApiAttempt.Response.Order -> Answer.Content.Order(self)
        is ApiAttempt.Response.Linker -> Answer.Content.Linker(self)
        is ApiAttempt.Response.Area -> Answer.Content.Area(Answer.Content.Area.Point(self.x, self.y))
        is ApiAttempt.Response.Open -> Answer.Content.Open(self.text, this.self.medias.map { Attachment(it, remover = null) })
        is ApiAttempt.Response.PollOpen -> Answer.Content.Open(self.text, this.self.medias.map { Attachment(it, remover = null) })
        is ApiAttempt.Response.VideoPitch -> Answer.Content.VideoPitch(Attachment(this.self.medias.first(), remover = null))
        is ApiAttempt.Response.Screencast -> Answer.Content.Screencast(Attachment(this.self.medias.first(), remover = null))
        is ApiAttempt.Response.Bongo -> Answer.Content.Bongo
    }
}

internal fun Answer.toPostResponseBody(attemptId: Id<Attempt>): ApiPostAnswerBody {
    return when (val content = content) {
        is Answer.Content.TrueFalse -> ApiPostAnswerBody.TrueFalse(attemptId = attemptId.raw, answer = content.answer)
        is Answer.Content.FillTheGaps -> ApiPostAnswerBody.FillTheGaps(attemptId = attemptId.raw, answers = content.answer.map { it.orEmpty() })
        is Answer.Content.MultipleChoices -> ApiPostAnswerBody.MultipleChoices(attemptId = attemptId.raw, choicesIds = content.answer)
        is Answer.Content.Order -> ApiPostAnswerBody.Order(attemptId = attemptId.raw, idsOrderedList = content.answer)
        is Answer.Content.Linker -> ApiPostAnswerBody.Linker(attemptId = attemptId.raw, pairs = content.answer)
        is Answer.Content.Area -> ApiPostAnswerBody.Area(
            attemptId = attemptId.raw,
            point = content.answer.let { point -> ApiPostAnswerBody.Area.Point(x = point.x.toString(), y = point.y.toString()) },
        )

        is Answer.Content.VideoPitch -> ApiPostAnswerBody.VideoPitch(attemptId = attemptId.raw, content = OpenAnswerMediasContent(mediaIds = listOf(content.attachment.mediaId)))
        is Answer.Content.Screencast -> ApiPostAnswerBody.Screencast(attemptId = attemptId.raw, content = OpenAnswerMediasContent(mediaIds = listOf(content.attachment.mediaId)))
        is Answer.Content.Open -> ApiPostAnswerBody.Open(attemptId = attemptId.raw, content = OpenAnswerTextAndMediasContent(content = content.answer.orEmpty(), mediaIds = content.attachments.map(Attachment::mediaId)))
        is Answer.Content.Bongo -> ApiPostAnswerBody.Bongo(attemptId = attemptId.raw)
    }
}

private fun ApiCourseContext.toModel(courseId: Id<Course>): CourseContext {
    return CourseContext(
        courseContext = contextKey.toModel(courseId),
        attemptId = (attempt ?: freeAttempt)?.toId(),
        pathContext = pathContext?.toModel(),
    )
}

private fun ApiCourseContext.PathContext.toModel(): CourseContext.PathContext {
    return CourseContext.PathContext(
        pathId = pathId,
        linear = linear,
        sessionId = sessionId,
        mandatoryReplay = mandatoryReplay,
        attemptsLimit = attemptsLimit,
    )
}

private fun ApiAttempt.RusticiEngine.mapToModel(): Attempt.RusticiEngine {
    return Attempt.RusticiEngine(registrationId = registrationId)
}
