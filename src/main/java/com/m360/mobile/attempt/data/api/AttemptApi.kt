/*
 * Converts between the server's attempt JSON types and the app's attempt model, and wraps each
 * attempt endpoint in a suspend call on a Ktor HttpClient. Responses are read into Api* types and
 * turned into model objects by the private toModel extensions, which fill defaults for absent
 * fields. Outgoing answers are built by toPostResponseBody or toRetryResponseBody. Each AttemptApi
 * method catches any Throwable into Failure except CancellationException, which it rethrows. The
 * methods share only the client, so no call order is enforced here.
 */
package com.m360.mobile.attempt.data.api

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attachment
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.CourseContext
import com.m360.mobile.attempt.core.entity.toApi
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.course.data.api.toCourseElementType
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.fromIso8601String
import com.m360.mobile.util.toId
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Only the three open kinds of content give a body; any other content throws IllegalStateException
 * through error(). Video pitch and screencast send their single media id, while open sends the
 * text, with null turned into an empty string, plus every attachment's media id. The return type
 * is Any because two body classes are possible.
 */
internal fun Answer.toRetryResponseBody(): Any {
    return when (val content = content) {
        is Answer.Content.VideoPitch -> OpenAnswerMediasContent(mediaIds = listOf(content.attachment.mediaId))
        is Answer.Content.Screencast -> OpenAnswerMediasContent(mediaIds = listOf(content.attachment.mediaId))
        is Answer.Content.Open -> OpenAnswerTextAndMediasContent(content = content.answer.orEmpty(), mediaIds = content.attachments.map(Attachment::mediaId))
        else -> error("Only open questions can be retried")
    }
}

/**
 * The result is derived in two steps: a server result is mapped directly; otherwise a set
 * completedAt gives FREE_ATTEMPT_MODULE, and a missing completedAt leaves it null. Absent progress
 * becomes 0, and globalTime is read as milliseconds, so 90000 becomes 90 seconds. syncedAt is
 * stamped with the time of conversion, offline time logs start empty, and isUploaded starts false.
 */
private fun ApiAttempt.toModel(): Attempt {
    return Attempt(
        id = _id.toId(),
        modifiedAt = Timestamp.fromIso8601String(modifiedAt),
        authorId = author.toId(),
        context = contextKey.toModel(courseId = course.toId()),
        options = options.toModel(),
        elements = subsetElements.map(ApiAttempt.ElementSummary::toModel),
        progress = progress ?: 0,
        lastPlayedElementId = lastPlayedElement?.toId(),
        answers = responses.map(ApiAttempt.Response::toModel),
        result = result?.toModel() ?: if (completedAt != null) Attempt.Result.FREE_ATTEMPT_MODULE else null,
        onlineGlobalTime = globalTime?.toDuration(DurationUnit.MILLISECONDS) ?: Duration.ZERO,
        offlineTimeLogs = emptyList(),
        isFinished = completedAt != null,
        syncedAt = Timestamp.now(),
        language = lang,
        rusticiEngine = rusticiEngine?.mapToModel(),
        trainingName = trainingName,
        isUploaded = false,
    )
}

/**
 * A missing type is treated like free. Program and path contexts need _id; checkNotNull throws
 * IllegalStateException when it is absent, and the callers inside AttemptApi turn that into
 * Failure.
 */
private fun ApiAttemptContext.toModel(courseId: Id<Course>): AttemptContext {
    return when (type) {
        ApiAttemptContext.Type.challenge -> AttemptContext.Challenge(courseId)
        null,
        ApiAttemptContext.Type.free -> AttemptContext.Free(courseId)
        ApiAttemptContext.Type.program -> AttemptContext.Program(courseId, programSessionId = checkNotNull(_id))
        // Only the path context keeps the extra data field.
        ApiAttemptContext.Type.path -> AttemptContext.Path(courseId, pathSessionId = checkNotNull(_id), data = data)
    }
}

/**
 * Absent fields get defaults: both show options fall back to OnAnswer, blockPrematureExit and
 * answerOpenQuestions to false, canStartCourse to true, and minScore to 0.0. Times are in seconds,
 * so a minTimeInSeconds of 120 gives two minutes; no minimum gives zero and no maximum gives an
 * infinite duration. remainingAttempts is passed through as is.
 */
private fun ApiAttemptOptions.toModel(): AttemptOptions {
    return AttemptOptions(
        remainingAttempts = remainingAttempts,
        showCorrection = showCorrection?.toModel() ?: AttemptOptions.ShowCorrection.OnAnswer,
        showForum = showForum?.toModel() ?: AttemptOptions.ShowForum.OnAnswer,
        blockPrematureExit = blockPrematureExit ?: false,
        canStartCourse = canStartCourse ?: true,
        answerOpenQuestions = answerOpenQuestions ?: false,
        minTime = minTimeInSeconds?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,
        maxTime = maxTimeInSeconds?.toDuration(DurationUnit.SECONDS) ?: Duration.INFINITE,
        minScore = minScoreForCompletion ?: 0.0,
    )
}

/**
 * One-to-one mapping; the when is exhaustive, so a new server value fails compilation until it is
 * mapped here.
 */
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

/**
 * The element type comes from the server's collection name through toCourseElementType.
 */
private fun ApiAttempt.ElementSummary.toModel(): CourseElementSummary {
    return CourseElementSummary(
        id = _id.toId(),
        type = collection.toCourseElementType(),
        name = name,
    )
}

/**
 * FREE_ATTEMPT_MODULE has no server value; it is only produced by ApiAttempt.toModel and orFree.
 */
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

/**
 * The element id is the poll id if present, otherwise the question id; `!!` throws
 * NullPointerException when both are null. isSent is always true because the answer came back from
 * the server, and isCorrect takes the server's success flag.
 */
private fun ApiAttempt.Response.toModel(): Answer {
    return Answer(
        courseElementId = (poll ?: question)!!.toId(),
        content = getContent(),
        isPoll = poll != null,
        isSent = true,
        isCorrect = success,
        id = _id.toId(),
    )
}

/**
 * Three server kinds (multiple choices, poll multiple choices, single selection) all become
 * MultipleChoices, and open and poll open both become Open. Video pitch and screencast keep only
 * the first media; first() throws NoSuchElementException on an empty list.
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
        is ApiAttempt.Response.Open -> Answer.Content.Open(self.text, this.self.medias.map { Attachment(it) })
        is ApiAttempt.Response.PollOpen -> Answer.Content.Open(self.text, this.self.medias.map { Attachment(it) })
        is ApiAttempt.Response.VideoPitch -> Answer.Content.VideoPitch(Attachment(this.self.medias.first()))
        is ApiAttempt.Response.Screencast -> Answer.Content.Screencast(Attachment(this.self.medias.first()))
        is ApiAttempt.Response.Bongo -> Answer.Content.Bongo
    }
}

/**
 * Unlike the retry body, every content kind maps here. Gaps left null are sent as empty strings,
 * so [null, "a"] becomes ["", "a"]. Area coordinates are sent as strings through toString, and
 * Bongo sends only the attempt id.
 */
internal fun Answer.toPostResponseBody(attemptId: Id<Attempt>): ApiPostAnswerBody {
    return when (val content = content) {
        is Answer.Content.TrueFalse -> ApiPostAnswerBody.TrueFalse(attempt = attemptId.raw, self = content.answer)
        is Answer.Content.FillTheGaps -> ApiPostAnswerBody.FillTheGaps(attempt = attemptId.raw, self = content.answer.map { it.orEmpty() })
        is Answer.Content.MultipleChoices -> ApiPostAnswerBody.MultipleChoices(attempt = attemptId.raw, self = content.answer)
        is Answer.Content.Order -> ApiPostAnswerBody.Order(attempt = attemptId.raw, self = content.answer)
        is Answer.Content.Linker -> ApiPostAnswerBody.Linker(attempt = attemptId.raw, self = content.answer)
        is Answer.Content.Area -> ApiPostAnswerBody.Area(
            attempt = attemptId.raw,
            self = content.answer.let { point -> ApiPostAnswerBody.Area.Point(x = point.x.toString(), y = point.y.toString()) },
        )

        is Answer.Content.VideoPitch -> ApiPostAnswerBody.VideoPitch(attempt = attemptId.raw, self = OpenAnswerMediasContent(mediaIds = listOf(content.attachment.mediaId)))
        is Answer.Content.Screencast -> ApiPostAnswerBody.Screencast(attempt = attemptId.raw, self = OpenAnswerMediasContent(mediaIds = listOf(content.attachment.mediaId)))
        is Answer.Content.Open -> ApiPostAnswerBody.Open(attempt = attemptId.raw, self = OpenAnswerTextAndMediasContent(content = content.answer.orEmpty(), mediaIds = content.attachments.map(Attachment::mediaId)))
        is Answer.Content.Bongo -> ApiPostAnswerBody.Bongo(attempt = attemptId.raw)
    }
}

/**
 * The attempt id prefers attempt over freeAttempt and is null when neither is set.
 */
private fun ApiCourseContext.toModel(courseId: Id<Course>): CourseContext {
    return CourseContext(
        attemptContext = contextKey.toModel(courseId),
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

/**
 * Only the registration id is kept.
 */
private fun ApiAttempt.RusticiEngine.mapToModel(): Attempt.RusticiEngine {
    return Attempt.RusticiEngine(registrationId = registrationId)
}

/**
 * The attempt endpoints. Every call returns an Either instead of throwing.
 */
class AttemptApi(
    private val client: HttpClient,
) {
    /**
     * Starts the attempt of the context, or gets back the running one; gives its id.
     */
    suspend fun startAttempt(attemptContext: AttemptContext): Either<Id<Attempt>, Throwable> = try {
        // Only the _id of the response is read.
        Success(
            client.post("attempts") {
                setBody(attemptContext.toBody())
            }.body<ApiStartAttemptResponse>()._id.toId()
        )
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the general catch so that cancelling the calling
        // coroutine still stops it instead of yielding a Failure.
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun getAttempt(attemptId: Id<Attempt>): Either<Attempt, Throwable> = try {
        // The conversion runs inside the try, so a missing context id, a missing element id or an
        // empty media list also ends up as Failure.
        Success(client.get("attempts/${attemptId.raw}").body<ApiAttempt>().toModel())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun getAttemptOptions(attemptContext: AttemptContext): Either<AttemptOptions, Throwable> = try {
        Success(
            client.post("attempts/options") {
                // Unlike toBody, this body carries only the course id and context key, never a
                // program session.
                setBody(ApiGetAttemptOptions(courseId = attemptContext.courseId.raw, contextKey = attemptContext.toApi()))
            }.body<ApiAttemptOptions>().toModel()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun getCourseContext(attemptContext: AttemptContext): Either<CourseContext, Throwable> = try {
        Success(
            client.post("attempts/courseContext") {
                setBody(attemptContext.toBody())
            }.body<ApiCourseContext>().toModel(attemptContext.courseId)
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Sends the answer; the server grades it and gives it back.
     */
    suspend fun postAnswer(attemptId: Id<Attempt>, answer: Answer): Either<Answer, Throwable> = try {
        Success(
            client.post("attempts/${attemptId.raw}/responses") {
                // The element id goes in a query parameter named poll or question depending on
                // isPoll.
                parameter(if (answer.isPoll) "poll" else "question", answer.courseElementId.raw)
                setBody(answer.toPostResponseBody(attemptId))
            }.body<ApiAttempt.Response>().toModel()
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * Sends the new answer of a question whose correction asked for a retry.
     */
    suspend fun postRetryAnswer(correctionId: String, answer: Answer): Either<Unit, Throwable> = try {
        // The response body is ignored; Success is returned once the call completes without
        // throwing. A non-open answer throws in toRetryResponseBody inside the try and so becomes
        // Failure.
        client.post("corrections/$correctionId/retry") {
            setBody(answer.toRetryResponseBody())
        }
        Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun updateAttempt(attemptId: Id<Attempt>, lastPlayedElementId: String): Either<Unit, Throwable> = try {
        client.put("attempts/${attemptId.raw}") {
            // Only lastPlayedElement is sent in the update body.
            setBody(ApiUpdateAttemptBody(lastPlayedElement = lastPlayedElementId))
        }
        Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun updateLang(attemptId: Id<Attempt>, language: String): Either<Unit, Throwable> = try {
        client.put("attempts/${attemptId.raw}/lang") {
            // The language travels as a query parameter; the request has no body.
            parameter("lang", language)
        }
        Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    suspend fun closeAttempt(attemptId: Id<Attempt>): Either<Unit, Throwable> = try {
        // The close request sends no body and its response is ignored.
        client.put("attempts/${attemptId.raw}/close")
        Success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    internal suspend fun getNextStep(attemptId: Id<Attempt>): Either<ApiNextStep, Throwable> = try {
        // The next step is returned as the raw server type, with no model conversion.
        Success(client.get("attempts/${attemptId.raw}/nextStep").body<ApiNextStep>())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Failure(e)
    }

    /**
     * programSession is set only for program contexts and is null for every other kind.
     */
    private fun AttemptContext.toBody() = ApiAttemptContextBody(
        course = courseId.raw,
        contextKey = toApi(),
        programSession = (this as? AttemptContext.Program)?.programSessionId,
    )
}
