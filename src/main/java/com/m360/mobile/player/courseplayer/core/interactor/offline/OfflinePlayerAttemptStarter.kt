/*
 * Starts a course-player attempt from locally held data, passing an infinite duration to every
 * repository read. start first enriches the attempt context, looks up the program module and
 * settles the attempt options. It then tries a chain of attempt sources, each taken only if the
 * one before failed. Finally it loads every course element of the chosen attempt, converts it to a
 * PlayerAttempt and turns it into a failure if its options do not support offline mode.
 */
package com.m360.mobile.player.courseplayer.core.interactor.offline

import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.data.CourseContextRepository
import com.m360.mobile.course.core.boundary.CourseElementRepository
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.CourseElement
import com.m360.mobile.course.core.entity.CourseElementSummary
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.player.courseplayer.core.interactor.helper.OfflineNotAllowedException
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptStarter
import com.m360.mobile.player.courseplayer.data.mapper.toPlayerAttempt
import com.m360.mobile.program.core.boundary.PlayerProgramRepository
import com.m360.mobile.program.core.entity.ApiCourseMode
import com.m360.mobile.program.core.entity.Module
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.combine
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.mapCatching
import com.m360.mobile.util.randomUuid
import com.m360.mobile.util.flatRecover
import com.m360.mobile.util.runSuspendCatching

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class OfflinePlayerAttemptStarter(
    private val attemptRepository: AttemptRepository,
    private val courseRepository: CourseRepository,
    private val programRepository: PlayerProgramRepository,
    private val courseElementRepository: CourseElementRepository,
    private val courseContextRepository: CourseContextRepository,
) : PlayerAttemptStarter {
    override suspend fun start(
        userId: Id<User>,
        attemptId: Id<Attempt>?,
        attemptContext: AttemptContext,
    ): Either<PlayerAttempt, Throwable> {
        // The enriched context is used for every later lookup and comparison, so cached attempts
        // must match it rather than the caller's context.
        val attemptContextWithData = getAttemptContextWithData(attemptContext)
        val module = fetchProgramModule(attemptContextWithData)
        // Cached options take priority; options are built from the module only when none are
        // cached, and with defaults when the module is null.
        val attemptOptions = getCachedAttemptOptions(attemptContextWithData)
            ?: attemptContextWithData.mapOptions(module)
        // Only ids with the offline_ prefix are looked up. Any other id, or null, is treated as
        // absent, so the first step fails and the chain moves on. createOfflineAttempt gives new
        // attempts this same prefix.
        val attemptIdWithOfflinePrefix =
            if (attemptId?.raw?.startsWith("offline_") == true) attemptId else null
        // Falls back from the requested offline attempt to a replayable one, then an unfinished offline one, then a new one
        return getSpecifiedAttempt(attemptIdWithOfflinePrefix)
            .flatRecover {
                getAttemptToReplay(userId, attemptContextWithData)
            }
            .flatRecover {
                getNotFinishedOfflineAttempt(userId, attemptContextWithData)
            }.flatRecover {
                // A failure to store the new attempt, or to load any of its elements, makes the
                // whole result a failure. The exception from checkOfflineModeSupport is caught by
                // mapCatching and returned as a Failure, not thrown.
                createAttempt(userId, attemptContextWithData, attemptOptions)
            }.flatMap { attempt ->
                fetchCourseElements(attempt.elements).map { courseElements ->
                    attempt to courseElements
                }
            }.mapCatching { (attempt, courseElements) ->
                attempt.toPlayerAttempt(courseElements).checkOfflineModeSupport()
            }
    }

    /**
     * Any failure to read the course context falls back to the context as given.
     */
    private suspend fun getAttemptContextWithData(attemptContext: AttemptContext) =
        courseContextRepository.getCourseContext(
            attemptContext,
            Duration.INFINITE
        ).map { it.attemptContext }
            .getOrDefault(attemptContext)

    private suspend fun getCachedAttemptOptions(attemptContext: AttemptContext) =
        attemptRepository.getAttemptOptions(attemptContext, Duration.INFINITE).getOrNull()

    private suspend fun fetchProgramModule(
        attemptContext: AttemptContext,
    ): Module? {
        // Returns null for non-program contexts, when the program read fails, and when no module's
        // course equals the context's raw course id.
        if (attemptContext !is AttemptContext.Program) return null
        return programRepository.getProgram(
            attemptContext.programSessionId,
            Duration.INFINITE
        )
            .map { program ->
                program.modules.find { it.course == attemptContext.courseId.raw }
            }.firstOrNull
    }

    private suspend fun getSpecifiedAttempt(attemptId: Id<Attempt>?): Either<Attempt, Throwable> {
        // A null id becomes a NoSuchElementException failure, which hands control to the next
        // flatRecover.
        if (attemptId == null) return Failure(NoSuchElementException())
        return attemptRepository.getCachedAttempt(attemptId)
    }

    private suspend fun getAttemptToReplay(
        userId: Id<User>,
        attemptContext: AttemptContext
    ): Either<Attempt, Throwable> = runSuspendCatching {
        // Each NoSuchElementException or getOrThrow failure here is captured by
        // runSuspendCatching, so the chain continues to the unfinished-attempt lookup.
        if (attemptContext !is AttemptContext.Program) throw NoSuchElementException()
        val programSessionId = attemptContext.programSessionId
        val courseId = attemptContext.courseId.raw
        val programStatus =
            programRepository.getOfflineProgramStatus(programSessionId, userId.raw).getOrThrow()
        // Replay is offered only when the program repository allows it for this user, given the
        // offline program status.
        if (!programRepository.canReplayModule(programSessionId, courseId, userId.raw, programStatus)) {
            throw NoSuchElementException()
        }
        // Among cached attempts in the same context that already have a result, the one with the
        // latest modifiedAt is replayed.
        attemptRepository.getCachedAttempts(userId).getOrThrow().filter {
            it.context == attemptContext && it.result != null
        }.maxByOrNull { it.modifiedAt } ?: throw NoSuchElementException()
    }

    private suspend fun getNotFinishedOfflineAttempt(
        userId: Id<User>,
        attemptContext: AttemptContext
    ): Either<Attempt, Throwable> =
        attemptRepository.getCachedAttempts(userId)
            .mapCatching { attempts ->
                attempts.filter {
                    // All four conditions must hold. If several attempts match, the one with the
                    // latest modifiedAt wins. If none match, the thrown exception becomes a
                    // failure through mapCatching.
                    it.isOffline && it.result == null && !it.isFinished && it.context == attemptContext
                }.maxByOrNull { it.modifiedAt } ?: throw NoSuchElementException()
            }

    /**
     * The course supplies the element list and current language for the new attempt. A course read
     * failure skips creation entirely.
     */
    private suspend fun createAttempt(
        userId: Id<User>,
        attemptContext: AttemptContext,
        attemptOptions: AttemptOptions
    ): Either<Attempt, Throwable> =
        courseRepository.getCourse(
            attemptContext.courseId,
            Duration.INFINITE
        ).flatMap { course ->
            val offlineAttempt = createOfflineAttempt(
                userId = userId,
                attemptContext = attemptContext,
                attemptOptions = attemptOptions,
                elements = course.elements,
                language = course.currentLanguage
            )
            // The attempt is returned only after storing succeeds, so the player never receives an
            // unsaved attempt.
            attemptRepository.storeAttempt(offlineAttempt).map { _: Unit -> offlineAttempt }
        }

    /**
     * The new attempt starts empty: progress 0, no answers, no result, not finished and not
     * uploaded. modifiedAt and syncedAt come from two separate Timestamp.now() calls.
     */
    private fun createOfflineAttempt(
        userId: Id<User>,
        attemptContext: AttemptContext,
        attemptOptions: AttemptOptions,
        elements: List<CourseElementSummary>,
        language: String,
    ) = Attempt(
        id = Id("offline_${randomUuid()}"),
        modifiedAt = Timestamp.now(),
        authorId = userId,
        context = attemptContext,
        options = attemptOptions,
        elements = elements,
        progress = 0,
        lastPlayedElementId = null,
        answers = emptyList(),
        result = null,
        onlineGlobalTime = null,
        offlineTimeLogs = emptyList(),
        isFinished = false,
        syncedAt = Timestamp.now(),
        language = language,
        rusticiEngine = null,
        trainingName = null,
        isUploaded = false,
    )

    /**
     * Elements are fetched one at a time, keyed by id, so a duplicate id keeps only the last
     * fetched result. combine merges the per-element results into a single Either holding the map.
     */
    private suspend fun fetchCourseElements(elements: List<CourseElementSummary>): Either<Map<Id<CourseElement>, CourseElement>, Throwable> {
        return elements.associate { elementSummary ->
            elementSummary.id to fetchCourseElement(elementSummary)
        }.combine()
    }

    private suspend fun fetchCourseElement(elementSummary: CourseElementSummary) =
        courseElementRepository.getCourseElement(elementSummary.type, elementSummary.id, Duration.INFINITE)

    /**
     * Module durations are read as seconds. With minDuration 300, minTime is 5 minutes. A null
     * module gives OnAnswer for correction and forum, minTime zero, maxTime infinite and minScore
     * 0.0.
     */
    private fun AttemptContext.mapOptions(module: Module?) = AttemptOptions(
        null,
        showCorrection = module?.mode.showCorrection(),
        showForum = module?.mode.showForum(),
        blockPrematureExit = false,
        canStartCourse = true,
        answerOpenQuestions = true,
        minTime = module?.minDuration?.toDuration(DurationUnit.SECONDS) ?: Duration.ZERO,
        maxTime = module?.maxDuration?.toDuration(DurationUnit.SECONDS) ?: Duration.INFINITE,
        minScore = module?.minScoreForSuccess ?: 0.0,
    )

    /**
     * TRAINING waits for success and EXAMINATION waits for completion. LEARNING, CHALLENGE and an
     * unknown (null) mode all show corrections on each answer.
     */
    private fun ApiCourseMode?.showCorrection(): AttemptOptions.ShowCorrection = when (this) {
        null -> AttemptOptions.ShowCorrection.OnAnswer
        ApiCourseMode.LEARNING -> AttemptOptions.ShowCorrection.OnAnswer
        ApiCourseMode.TRAINING -> AttemptOptions.ShowCorrection.OnSuccess
        ApiCourseMode.EXAMINATION -> AttemptOptions.ShowCorrection.OnCompletion
        ApiCourseMode.CHALLENGE -> AttemptOptions.ShowCorrection.OnAnswer
    }

    /**
     * Uses the same mode-to-timing mapping as showCorrection, applied to forum visibility.
     */
    private fun ApiCourseMode?.showForum(): AttemptOptions.ShowForum = when (this) {
        null -> AttemptOptions.ShowForum.OnAnswer
        ApiCourseMode.LEARNING -> AttemptOptions.ShowForum.OnAnswer
        ApiCourseMode.TRAINING -> AttemptOptions.ShowForum.OnSuccess
        ApiCourseMode.EXAMINATION -> AttemptOptions.ShowForum.OnCompletion
        ApiCourseMode.CHALLENGE -> AttemptOptions.ShowForum.OnAnswer
    }

    /**
     * Checks the final options, so cached options on a resumed attempt can still block offline
     * play.
     */
    private fun PlayerAttempt.checkOfflineModeSupport(): PlayerAttempt {
        if (!options.isOfflineModeSupported) {
            throw OfflineNotAllowedException()
        }
        return this
    }
}
