/*
 * Loads everything the course player needs for one attempt context, or tells the caller to
 * redirect to a path or a program session. load runs on the IO dispatcher and first resolves a
 * course context from the repository. It then either redirects or loads content online, and any
 * failure along the way falls back to loadOffline, which works from cached data. Both branches
 * share loadContent, which reads cached data freely when the course is downloaded and asks for
 * fresh data otherwise. Errors from the offline branch are converted to M360Error, reported, and
 * returned as Response.Failure rather than thrown.
 */
package com.m360.mobile.player.course.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.boundary.AttemptRepository
import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.attempt.core.entity.AttemptOptions
import com.m360.mobile.attempt.core.entity.CourseContext
import com.m360.mobile.attempt.data.CourseContextRepository
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.course.core.entity.CourseStats
import com.m360.mobile.offline.core.boundary.OfflineContentRepository
import com.m360.mobile.offline.core.boundary.ProgramOfflineRepository
import com.m360.mobile.offline.core.entity.OfflineContent
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.coroutines.Dispatchers
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.getOrNull
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.toId
import com.m360.mobile.workspace.core.boundary.SessionWorkspaceRepository
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Holds no mutable state of its own, but loadContent changes the selected content language in
 * localeRepository as a side effect.
 */
class LoadCourseToPlayInteractor(
    private val courseRepository: CourseRepository,
    private val offlineContentRepository: OfflineContentRepository,
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
    private val attemptRepository: AttemptRepository,
    private val programOfflineRepository: ProgramOfflineRepository,
    private val workspaceRepository: SessionWorkspaceRepository,
    private val courseContextRepository: CourseContextRepository,
    private val pathRepository: PathRepository,
    private val localeRepository: LocaleRepository,
) {
    /**
     * The offline branch runs whether getCourseContext itself fails or loadOnline throws, so a
     * single network problem never reaches the caller directly.
     */
    suspend fun load(request: Request): Response = withContext(Dispatchers.IO) {
        // Falls back to offline data when the online loading fails
        val outcome = courseContextRepository.getCourseContext(request.attemptContext)
            .flatMap { courseContext ->
                try {
                    // loadOnline signals errors by throwing through getOrThrow and the !! in
                    // getRedirection. The catch turns those throws into a Failure so the offline
                    // fallback below can handle them.
                    Success(loadOnline(request.attemptContext, courseContext))
                } catch (e: Throwable) {
                    Failure(e)
                }
            }
            .let { online ->
                when (online) {
                    is Either.First -> Success(online.value)
                    is Either.Second -> loadOffline(request.attemptContext)
                }
            }

        // A First outcome can still be a redirect, not only content. A Second outcome is always
        // reported before it is wrapped, so callers get a Response and never an exception.
        when (outcome) {
            is Either.First -> outcome.value
            is Either.Second -> outcome.value.toM360Error()
                .also(M360Error::report)
                .let { Response.Failure(it) }
        }
    }

    /**
     * The resolved context can differ from the one requested. For example, a Free request for a
     * course that belongs to a path comes back with a Path context and takes the redirection
     * branch.
     */
    private suspend fun loadOnline(
        requestedAttemptContext: AttemptContext,
        courseContext: CourseContext,
    ): Response =
        if (courseContext.attemptContext != requestedAttemptContext) {
            getRedirection(
                courseContext = courseContext,
                attemptContext = courseContext.attemptContext,
            )
        } else {
            getContent(courseContext)
        }

    /**
     * Branches on the resolved context. Free and Challenge load content with the resolved context
     * and its attempt id. Path needs a non-null pathContext, and the !! throws otherwise, which
     * load turns into the offline fallback. Program always redirects to the session without
     * loading anything.
     */
    private suspend fun getRedirection(
        courseContext: CourseContext,
        attemptContext: AttemptContext,
    ): Response =
        when (attemptContext) {
            is AttemptContext.Free -> loadContent(
                courseId = courseContext.attemptContext.courseId,
                attemptId = courseContext.attemptId,
                attemptContext = courseContext.attemptContext,
            )

            is AttemptContext.Path ->
                redirectToPathOrCourse(
                    pathContext = courseContext.pathContext!!,
                    courseContext = courseContext,
                )

            is AttemptContext.Challenge -> loadContent(
                courseId = courseContext.attemptContext.courseId,
                attemptId = courseContext.attemptId,
                attemptContext = courseContext.attemptContext,
            )

            is AttemptContext.Program -> Response.RedirectToSession(
                attemptContext.programSessionId
            )
        }

    /**
     * When the context carries no attempt id, the course's latest attempt within its path is
     * tried, so the attempt can still be null here.
     */
    private suspend fun getContent(
        courseContext: CourseContext,
    ): Response.Success {
        val courseId = courseContext.attemptContext.courseId
        val attemptId = courseContext.attemptId
            ?: getPathAttemptIdIfNeeded(courseId, courseContext.pathContext)

        return loadContent(
            courseId = courseId,
            attemptId = attemptId,
            attemptContext = courseContext.attemptContext,
        )
    }

    /**
     * Returns null when there is no path or when a mandatory replay is required, so no earlier
     * attempt id is passed on. A failed lookup throws rather than returning null.
     */
    private suspend fun getPathAttemptIdIfNeeded(
        courseId: Id<Course>,
        pathContext: CourseContext.PathContext?,
    ): Id<Attempt>? {
        if (pathContext == null) {
            return null
        }
        if (pathContext.mandatoryReplay) {
            return null
        }

        // The map is keyed by raw course id. For example, {"c1" to "a9"} with course c1 gives
        // attempt id a9. A course missing from the map gives null.
        return pathRepository.getCoursesLatestAttempt(
            pathId = pathContext.pathId.toId(),
        )
            .map { latestAttempts -> latestAttempts[courseId.raw]?.toId<Attempt>() }
            .getOrThrow()
    }

    private suspend fun loadContent(
        courseId: Id<Course>,
        attemptId: Id<Attempt>?,
        attemptContext: AttemptContext?,
    ): Response.Success {
        // A failed lookup counts as not downloaded, exactly like a missing entry.
        val isCourseDownloaded = offlineContentRepository
            .get(courseId.raw)
            .getOrNull() != null

        // Infinite accepts cached data of any age for a downloaded course. Zero asks for fresh
        // data, which is why the offline branch relies on the course being downloaded.
        val maxAge = if (isCourseDownloaded) Duration.INFINITE else Duration.ZERO

        // Load course info + author
        val (course, author) = getCourseAndAuthor(courseId, maxAge).getOrThrow()

        // Stats are optional: a failure becomes null instead of aborting the load. The course,
        // author and attempt lookups throw instead.
        val courseStats = getCourseStats(courseId, maxAge).getOrNull()

        // Fetch attempt
        val attempt = getAttempt(attemptId, attemptContext, maxAge).getOrThrow()

        // Fetch attempt options
        val attemptOptions = getAttemptOptions(attemptContext, maxAge)?.getOrNull()

        // Resolve the content language and make it the current one
        val bestLanguage = getLanguage(course, attempt)
        // The selection is stored so later calls read it through currentContentLanguage, the
        // preference getLanguage passes in.
        val courseWithLanguage = course.copy(currentLanguage = bestLanguage)
        localeRepository.selectContentLanguage(bestLanguage)

        // Check downloadability for the resolved language
        val isCourseDownloadable = courseRepository
            .checkCourseCanBeOffline(
                courseId = courseId,
                language = bestLanguage,
                freshness = 1.toDuration(DurationUnit.DAYS),
            )
            .getOrThrow()

        // The attemptContext returned is the one passed in. This can differ from the requested
        // context, as when a path course is loaded as Free.
        return Response.Success(
            course = courseWithLanguage,
            isCourseDownloadable = isCourseDownloadable,
            isCourseDownloaded = isCourseDownloaded,
            author = author,
            attempt = attempt,
            attemptContext = attemptContext,
            attemptOptions = attemptOptions,
            courseStats = courseStats,
        )
    }

    /**
     * Passes the attempt id when there is one, together with the current content language as the
     * preference. Falls back to the course default when the repository fails or returns null.
     */
    private suspend fun getLanguage(
        course: Course,
        attempt: Attempt?,
    ): String = courseRepository.getCourseBestLang(
        courseId = course.id,
        attemptId = attempt?.id?.raw,
        preferredLang = localeRepository.currentContentLanguage,
    ).getOrNull() ?: course.defaultLanguage

    /**
     * A path that is linear or requires a mandatory replay sends the player to the path. Otherwise
     * the course is loaded under a Free context, so attempt options are fetched for that Free
     * context rather than the path.
     */
    private suspend fun redirectToPathOrCourse(
        pathContext: CourseContext.PathContext,
        courseContext: CourseContext,
    ): Response =
        if (pathContext.isRedirectionNeeded()) {
            Response.RedirectToPath(
                pathId = pathContext.pathId.toId(),
                mandatoryReplay = pathContext.mandatoryReplay,
            )
        } else {
            loadContent(
                courseId = courseContext.attemptContext.courseId,
                attemptId = courseContext.attemptId,
                attemptContext = AttemptContext.Free(courseContext.attemptContext.courseId),
            )
        }

    /**
     * With an id, the attempt is fetched from the repository and must exist. Without one, the most
     * recent cached offline attempt for the context is used, which may be null.
     */
    private suspend fun getAttempt(
        attemptId: Id<Attempt>?,
        attemptContext: AttemptContext?,
        maxAge: Duration,
    ): Either<Attempt?, Throwable> {
        return if (attemptId != null) {
            getAttempt(attemptId, maxAge)
        } else {
            getOfflineAttempt(attemptContext)
        }
    }

    /**
     * The course is fetched first because the author id comes from it. A failure in either lookup
     * fails the whole pair.
     */
    private suspend fun getCourseAndAuthor(
        courseId: Id<Course>,
        maxAge: Duration,
    ): Either<Pair<Course, User?>, Throwable> =
        courseRepository.getCourse(courseId, maxAge)
            .flatMap { course ->
                getCourseAuthor(course, maxAge)
                    .map { author -> course to author }
            }

    private suspend fun getCourseStats(
        courseId: Id<Course>,
        maxAge: Duration,
    ): Either<CourseStats, Throwable> = courseRepository.getCourseStats(courseId, maxAge)

    /**
     * A course without an author id yields Success(null) and makes no user lookup.
     */
    private suspend fun getCourseAuthor(
        course: Course,
        maxAge: Duration,
    ): Either<User?, Throwable> {
        val authorId = course.authorId
            ?: return Success(null)

        return userRepository.getUser(authorId, maxAge)
    }

    private suspend fun getAttempt(
        attemptId: Id<Attempt>,
        maxAge: Duration,
    ): Either<Attempt, Throwable> = attemptRepository.getAttempt(
        attemptId = attemptId,
        freshness = maxAge,
    )

    /**
     * A null context gives a null result rather than a failure, and loadContent then stores null
     * options.
     */
    private suspend fun getAttemptOptions(
        attemptContext: AttemptContext?,
        maxAge: Duration,
    ): Either<AttemptOptions, Throwable>? =
        attemptContext?.let { attemptContext ->
            attemptRepository.getAttemptOptions(
                attemptContext = attemptContext,
                freshness = maxAge,
            )
        }

    /**
     * Keeps only cached attempts marked offline whose context equals the given one, then picks the
     * latest modifiedAt. For example, matches modified at 10 and 20 give the one at 20. No match
     * gives null.
     */
    private suspend fun getOfflineAttempt(
        attemptContext: AttemptContext?,
    ): Either<Attempt?, Throwable> =
        accountRepository.getAccountUser(Duration.INFINITE)
            .flatMap { accountUser ->
                attemptRepository.getCachedAttempts(accountUser.id)
            }
            .map { attempts ->
                attempts
                    .filter { attempt -> attempt.isOffline }
                    .filter { attempt -> attempt.context == attemptContext }
                    .maxByOrNull { it.modifiedAt }
            }

    /**
     * Loads the course from cached data, redirecting to an offline program session or path when one applies.
     */
    private suspend fun loadOffline(attemptContext: AttemptContext): Either<Response, Throwable> {
        // The order matters: an actionable offline program session wins first, then a downloaded
        // path. Only after both is cached content loaded.
        return try {
            val courseId = attemptContext.courseId
            val user = accountRepository.getAccountUser(Duration.INFINITE).getOrThrow()

            // The return inside let exits loadOffline itself with the redirect.
            getProgramRedirection(user.id, courseId)?.let {
                return Success(it)
            }

            // No path redirection is tried when the request already comes from a path context.
            if (attemptContext !is AttemptContext.Path) {
                getPathRedirection(user.id, courseId)?.let {
                    return Success(it)
                }
            }

            // The found attempt's own context replaces the requested one when an attempt exists.
            // Content that does not support offline mode becomes a thrown network error and ends
            // in Failure.
            val success = getOfflineAttempt(attemptContext)
                .map { attempt ->
                    val dataAttemptContext = attempt?.context
                        ?: attemptContext

                    loadContent(
                        courseId = courseId,
                        attemptId = attempt?.id,
                        attemptContext = dataAttemptContext,
                    )
                }
                .map { content -> content.checkOfflineModeSupport() }
                .getOrThrow()

            Success(success)
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Any repository failure becomes an empty list, so no redirect happens. Otherwise the first
     * actionable session is used.
     */
    private suspend fun getProgramRedirection(
        userId: Id<User>,
        courseId: Id<Course>,
    ): Response? =
        programOfflineRepository.getOfflineProgramsWithCourse(userId.raw, courseId.raw)
            .flatMap { programs -> getActionableOfflinePrograms(programs, userId.raw) }
            .getOrDefault(emptyList())
            .firstOrNull()
            ?.let { session -> Response.RedirectToSession(session.id.raw) }

    /**
     * Looks among downloaded paths that list this course as a dependency. It takes the first one
     * whose tracking has any step with Linearity accessibility. A failed tracking lookup counts as
     * no match.
     */
    private suspend fun getPathRedirection(
        userId: Id<User>,
        courseId: Id<Course>,
    ): Response? = offlineContentRepository.getAll()
        .getOrNull()
        .orEmpty()
        .filter { content -> content.type == OfflineContent.Type.PATH }
        .filter {
            // Comparing to true treats a missing course dependency list as not containing the
            // course.
            it.dependencies[OfflineContent.Type.COURSE]?.contains(courseId.raw) == true
        }
        .firstOrNull { path ->
            pathRepository.getPathTracking(
                pathId = path.id.toId(),
                userId = userId,
                maxAge = Duration.INFINITE,
            )
                .map { tracking ->
                    tracking.stepTrackings
                        .any { step -> step.accessibility == PathTracking.Accessibility.Linearity }
                }
                .getOrElse { false }
        }
        ?.id
        ?.toId<Path>()
        ?.let { id -> Response.RedirectToPath(id, false) }

    /**
     * Keeps sessions running now, with inclusive start and end dates, that the workspace still
     * lists as to do. When none are running, it returns an empty list without touching the
     * workspace.
     */
    private suspend fun getActionableOfflinePrograms(
        programs: List<ProgramSession>,
        userId: String,
    ): Either<List<ProgramSession>, Throwable> {
        return try {
            val currentPrograms = programs
                .filter { program -> Timestamp.now() in program.startDate..program.endDate }
                .takeIf(List<ProgramSession>::isNotEmpty)
                ?: return Success(emptyList())

            val workspace = workspaceRepository
                .getOrCreate(userId)
                .getOrThrow()
            val todo = (workspace.assigned + workspace.openAccess)
                .filter { sessionId -> sessionId !in workspace.completed }

            Success(currentPrograms.filter { program -> program.id.raw in todo })
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Null options pass, so content without options is accepted offline. Only options that
     * explicitly lack offline support are rejected.
     */
    private fun Response.Success.checkOfflineModeSupport(): Response.Success {
        if (attemptOptions != null && !attemptOptions.isOfflineModeSupported) {
            throw M360Error.Network(Exception("Offline mode not supported"))
        }
        return this
    }

    /**
     * Either flag alone is enough. A linear path without a mandatory replay still redirects, with
     * mandatoryReplay false.
     */
    private fun CourseContext.PathContext.isRedirectionNeeded(): Boolean {
        return this.mandatoryReplay || this.linear
    }

    data class Request(
        val attemptContext: AttemptContext,
    )

    /**
     * load always returns exactly one of these four cases, and it signals failure through the
     * Failure case instead of throwing.
     */
    sealed class Response {

        /**
         * mandatoryReplay is copied from the path context online, and is always false for offline
         * path redirects.
         */
        data class RedirectToPath(
            val pathId: Id<Path>,
            val mandatoryReplay: Boolean,
        ) : Response()

        /**
         * Holds the raw program session id, taken from the Program context online or from the
         * matched offline session.
         */
        data class RedirectToSession(
            val sessionId: String,
        ) : Response()

        /**
         * The nullable fields are empty when the data is optional or absent: courseStats after a
         * failed fetch, author without an author id, attempt when none is found, and
         * attemptOptions without a context or after a failed fetch.
         */
        data class Success(
            val course: Course,
            val courseStats: CourseStats?,
            val isCourseDownloadable: Boolean,
            val isCourseDownloaded: Boolean,
            val author: User?,
            val attempt: Attempt?,
            val attemptContext: AttemptContext?,
            val attemptOptions: AttemptOptions?,
        ) : Response()

        /**
         * Carries the already reported error, converted from whatever the offline fallback threw
         * or returned.
         */
        data class Failure(val error: M360Error) : Response()
    }
}
