/*
 * Persists course attempts, their answers, course element summaries, attempt options and course
 * contexts in a local SQLDelight database, and reads them back as domain models. Each public
 * operation runs its queries inside try/catch and returns Success or Failure instead of throwing.
 * A missing row, or one whose syncedAt falls outside the requested freshness, becomes a
 * NoSuchElementException wrapped in Failure. Attempt reads gather the attempt row, its element
 * summaries, its answers and its options, and use default options when the stored ones cannot be
 * read.
 */
package com.m360.mobile.database.attempt

import com.m360.mobile.attempt.core.entity.Answer
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptClosing
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.AttemptProgressUpdate
import com.m360.mobile.attempt.core.entity.CourseContext
import com.m360.mobile.attempt.data.database.AttemptDao
import com.m360.mobile.attempt.data.database.AttemptOptionsDao
import com.m360.mobile.attempt.data.database.CourseContextDao
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.database.M360Database
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.extensions.isFreshEnough
import com.m360.mobile.util.getOrDefault
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.time.Duration

/**
 * One object serves three DAO interfaces, and they all share the query handles below.
 */
class SqlDelightAttemptDao(
    database: M360Database,
) : AttemptDao,
    AttemptOptionsDao,
    CourseContextDao {

    private val queries = database.attemptQueries
    private val optionsQueries = database.attemptOptionsQueries
    private val elementsQueries = database.courseElementSummaryQueries
    private val userAnswerQueries = database.userAnswerQueries
    private val courseContextQueries: CourseContextQueries = database.courseContextQueries

    override suspend fun getAttempt(
        attemptId: Id<Attempt>,
        freshness: Duration,
    ): Either<Attempt, Throwable> = try {
        // A missing row and a stale row both throw the same NoSuchElementException, so the caller
        // receives the same Failure in both cases.
        val attempt = queries.getAttempt(attemptId.raw)
            .executeAsOneOrNull()
            ?.takeIf { it.syncedAt.isFreshEnough(freshness) }
            ?: throw NoSuchElementException()
        // Element summaries and answers are looked up by the set of course element ids stored on
        // the attempt row, not by a join.
        val elements = elementsQueries.get(attempt.courseElementIds).executeAsList()
        val answers = userAnswerQueries.getUserAnswers(
            attemptId.raw,
            attempt.courseElementIds,
        ).executeAsList()
        val attemptContext = attempt.buildAttemptContext()
        // Options use the same freshness window as the attempt. Any Failure from the options
        // lookup, including a stale options row, is replaced by defaults, so the attempt itself
        // can still be returned.
        val attemptOptions = getAttemptOptions(attemptContext, freshness).getOrDefault(buildDefaultAttemptOptions())
        Success(attempt.toModel(elements, answers, attemptOptions))
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun getAttempts(userId: Id<User>): Either<List<Attempt>, Throwable> = try {
        // Attempts are listed without any freshness check on their own rows. An exception while
        // building any one attempt turns the whole list into a single Failure.
        val attempts = queries.getAttemptsForAuthor(userId.raw).executeAsList()
        Success(
            attempts.map { attempt ->
                val elements = elementsQueries.get(attempt.courseElementIds).executeAsList()
                val answers = userAnswerQueries.getUserAnswers(
                    attempt.id,
                    attempt.courseElementIds,
                ).executeAsList()
                val attemptContext = attempt.buildAttemptContext()
                // The freshness window passed for options here is Duration.INFINITE.
                val attemptOptions = getAttemptOptions(attemptContext, Duration.INFINITE)
                    .getOrDefault(buildDefaultAttemptOptions())
                attempt.toModel(elements, answers, attemptOptions)
            }
        )
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun storeAttempt(attempt: Attempt): Either<Unit, Throwable> = try {
        attempt.store()
        // The outcome of storing the options does not affect the attempt storage
        storeAttemptOptions(attempt.options, attempt.context)
        // The writes run as separate statements with no transaction in this code, so an exception
        // partway returns Failure and keeps the rows already written.
        attempt.elements.forEach { it.store() }
        // Old answers are deleted before the current ones are inserted, so answers the attempt no
        // longer holds do not remain in the table.
        attempt.id.removeOldAnswers()
        attempt.answers.forEach { it.store(attempt.id) }
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    private fun Attempt.store() {
        // syncedAt is set to the local store time, so freshness checks count from this write.
        // Offline time logs are flattened into alternating start and end millisecond strings, for
        // example (1000,2000),(3000,4000) becomes "1000","2000","3000","4000". sessionId is filled
        // only for a Program context. pathSessionId and the JSON-encoded data_ are filled only for
        // a Path context.
        val attempt = DbAttempt(
            id = id.raw,
            createdAt = modifiedAt.milliseconds,
            authorId = authorId.raw,
            courseId = context.courseId.raw,
            sessionId = (context as? AttemptContext.Program)?.programSessionId,
            courseElementIds = elements.map { it.id.raw }.toSet(),
            progress = progress.toLong(),
            lastPlayedElementId = lastPlayedElementId?.raw,
            onlineGlobalTime = onlineGlobalTime?.inWholeMilliseconds,
            offlineTimelogs = offlineTimeLogs.flatMap { listOf(it.startedAt.milliseconds.toString(), it.endedAt.milliseconds.toString()) },
            result = result?.toDbResult(),
            isFinished = isFinished,
            isUploaded = isUploaded,
            language = language,
            syncedAt = Timestamp.now().milliseconds,
            rusticiRegistrationId = rusticiEngine?.registrationId,
            trainingName = trainingName,
            pathSessionId = (context as? AttemptContext.Path)?.pathSessionId,
            data_ = (context as? AttemptContext.Path)?.data?.let { Json.encodeToString(it) },
        )
        queries.insert(attempt)
    }

    private fun CourseElementSummary.store() {
        val element = DbCourseElementSummary(
            id = id.raw,
            type = type.toDbElementType(),
            name = name,
        )
        elementsQueries.insert(element)
    }

    private fun Id<Attempt>.removeOldAnswers() {
        userAnswerQueries.deleteUserAnswers(raw)
    }

    private fun Answer.store(attemptId: Id<Attempt>) {
        // The content subtype decides which answer columns are filled, and the other answer
        // columns stay null. Open content fills both the text column and the attachments column. A
        // null gap is stored as "". Attachments are flattened into mediaId and filePath pairs,
        // with "" for a missing path, so two attachments give four entries.
        val userAnswer = DbUserAnswer(
            attemptId = attemptId.raw,
            courseElementId = courseElementId.raw,
            isPollAnswer = isPoll,
            trueFalseAnswer = (content as? Answer.Content.TrueFalse)?.answer,
            areaAnswer = (content as? Answer.Content.Area)?.answer?.let { it.x.toString() to it.y.toString() },
            multichoiceAnswer = (content as? Answer.Content.MultipleChoices)?.answer?.map { it.toString() },
            linkerAnswer = (content as? Answer.Content.Linker)?.answer?.map { it.toString() },
            orderAnswer = (content as? Answer.Content.Order)?.answer?.map { it.toString() },
            gapsAnswer = (content as? Answer.Content.FillTheGaps)?.answer?.map { it ?: "" },
            openTextAnswer = (content as? Answer.Content.Open)?.answer,
            openAttachmentsAnswer = (content as? Answer.Content.Open)?.attachments?.flatMap { listOf(it.mediaId, it.filePath ?: "") },
            screencastAnswer = (content as? Answer.Content.Screencast)?.attachment?.toStringPair(),
            videoPitchAnswer = (content as? Answer.Content.VideoPitch )?.attachment?.toStringPair(),
            isSent = isSent,
            isCorrect = isCorrect,
            date = answeredAt.milliseconds,
            id = id?.raw,
        )
        userAnswerQueries.insert(userAnswer)
    }

    override suspend fun updateAttempt(
        attemptId: Id<Attempt>,
        update: AttemptProgressUpdate,
    ): Either<Unit, Throwable> = try {
        // Only the last played element and the progress are written. syncedAt is not passed here.
        queries.updateAttempt(
            lastPlayedElementId = update.lastPlayedCourseElementId.raw,
            progress = update.progress.toLong(),
            id = attemptId.raw,
        )
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun updateLangAttempt(
        attemptId: Id<Attempt>,
        lang: String,
    ): Either<Unit, Throwable> = try {
        queries.updateLangAttempt(
            language = lang,
            id = attemptId.raw,
        )
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun closeAttempt(
        attemptId: Id<Attempt>,
        closing: AttemptClosing,
    ): Either<Unit, Throwable> = try {
        // The result can be null, in which case a null result is stored. The finished flag and the
        // progress are written together in one query.
        queries.closeAttempt(
            isFinished = closing.isFinished,
            result = closing.result?.toDbResult(),
            progress = closing.progress.toLong(),
            id = attemptId.raw,
        )
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun removeUnfinishedOfflineAttempts(courseId: String): Either<Unit, Throwable> = try {
        // The course id is passed as a plain string.
        queries.removeUnfinishedOfflineAttempts(courseId)
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun getAttemptOptions(
        attemptContext: AttemptContext,
        freshness: Duration,
    ): Either<AttemptOptions, Throwable> = try {
        // Options rows are keyed by the id computed from the attempt context, so different
        // contexts can keep separate options.
        val dbModel = optionsQueries.getAttemptOptions(attemptContext.computeId())
            .executeAsOneOrNull()
            ?.takeIf { Timestamp(it.syncedAt).isFreshEnough(freshness) }
            ?: throw NoSuchElementException()
        // A fresh row that cannot be mapped to a model is treated the same way as a missing one.
        Success(dbModel.toModel() ?: throw NoSuchElementException())
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun storeAttemptOptions(
        attemptOptions: AttemptOptions,
        attemptContext: AttemptContext,
    ): Either<Unit, Throwable> = try {
        // The storeAttempt method ignores the Either returned here, so an options failure does not
        // fail the attempt write.
        val dbModel = attemptOptions.toDbModel(attemptContext)
        optionsQueries.insert(dbModel)
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun storeCourseContext(
        courseContext: CourseContext,
    ): Either<Unit, Throwable> = try {
        courseContextQueries.insert(courseContext.toDbModel())
        Success(Unit)
    } catch (e: Throwable) {
        Failure(e)
    }

    override suspend fun getCourseContext(
        attemptContext: AttemptContext,
        freshness: Duration,
    ): Either<CourseContext, Throwable> = try {
        // Course contexts are keyed only by the context's courseId, so any two attempt contexts
        // for the same course read the same row.
        Success(
            courseContextQueries.get(attemptContext.courseId.raw)
                .executeAsOneOrNull()
                ?.takeIf { Timestamp(it.syncedAt).isFreshEnough(freshness) }
                ?.toModel()
                ?: throw NoSuchElementException()
        )
    } catch (e: Throwable) {
        Failure(e)
    }
}
