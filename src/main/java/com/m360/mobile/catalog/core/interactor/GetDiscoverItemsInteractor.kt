/*
 * Loads everything needed to show a list of catalog trainings: the path, program session and
 * course entities, each training's progress and the authors of the loaded entities. The trainings
 * are split by type, and the three entity kinds and the progresses are fetched concurrently.
 * Authors are fetched only after all four succeed, because their ids come from the loaded
 * entities. When freshness is infinite, courses and sessions come from cache only, widened with
 * shared-mode content visible to the account user's groups. Either.First carries a result and
 * Either.Second a Throwable, and the first failure met ends the load.
 */
package com.m360.mobile.catalog.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.attempt.core.interactor.GetCourseProgress
import com.m360.mobile.attempt.core.interactor.GetProgramProgress
import com.m360.mobile.catalog.core.entity.CatalogTraining
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.interactor.GetPathProgress
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.sharedmode.core.boundary.SharedModeRepository
import com.m360.mobile.sharedmode.core.entity.getOrEmpty
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.combine
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.extensions.containsAnyOf
import com.m360.mobile.util.raws
import com.m360.mobile.util.toId
import com.m360.mobile.util.toIds
import kotlin.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Keeps no state besides its injected repositories and progress use cases, so each load call is
 * independent of the others.
 */
class GetDiscoverItemsInteractor internal constructor(
    private val pathRepository: PathRepository,
    private val programRepository: ProgramRepository,
    private val courseRepository: CourseRepository,
    private val userRepository: UserRepository,
    private val sharedModeRepository: SharedModeRepository,
    private val accountRepository: AccountRepository,
    private val getCourseProgress: GetCourseProgress,
    private val getProgramProgress: GetProgramProgress,
    private val getPathProgress: GetPathProgress,
) {

    /**
     * The private constructor forces creation through invoke, so trainings is always deduplicated:
     * requested [A, B] plus user [B, C] gives [A, B, C].
     */
    data class Request private constructor(
        val trainings: List<CatalogTraining>,
        val freshness: Duration,
    ) {
        companion object {
            /**
             * The user's own catalog trainings, when given, are loaded too, after the requested ones.
             */
            operator fun invoke(
                catalogTrainings: List<CatalogTraining>,
                trainingsFreshness: Duration,
                userCatalogTrainings: List<CatalogTraining>? = null,
            ): Request = Request(
                trainings = (catalogTrainings + userCatalogTrainings.orEmpty()).distinct(),
                freshness = trainingsFreshness,
            )
        }
    }

    sealed class Response {
        data class Failure(val error: M360Error) : Response()

        /**
         * trainings is the request's list as given, so it can contain trainings whose entity is
         * absent from the maps. progresses holds one entry per training id, and the value is null
         * when the matching progress map had no entry for that training.
         */
        data class Success(
            val trainings: List<CatalogTraining>,
            val courses: Map<Id<Course>, Course>,
            val paths: Map<Id<Path>, Path>,
            val programSessions: Map<Id<ProgramSession>, ProgramSession>,
            val authors: Map<Id<User>, User>,
            val progresses: Map<Id<*>, Progress?>,
        ) : Response()
    }

    /**
     * Each extension keeps the trainings of one type, in list order, and reuses the training's raw
     * id as the typed entity id.
     */
    private val List<CatalogTraining>.pathIds: List<Id<Path>>
        get() = filter { it.type == CatalogTraining.Type.PATH }.map { Id(it.id.raw) }
    private val List<CatalogTraining>.programSessionIds: List<Id<ProgramSession>>
        get() = filter { it.type == CatalogTraining.Type.PROGRAM }.map { Id(it.id.raw) }
    private val List<CatalogTraining>.courseIds: List<Id<Course>>
        get() = filter { it.type == CatalogTraining.Type.COURSE }.map { Id(it.id.raw) }

    private suspend fun getPaths(
        freshness: Duration,
        pathIds: List<Id<Path>>,
    ): Either<Map<Id<Path>, Path>, Throwable> {
        return pathRepository.getPaths(pathIds, freshness)
    }

    private suspend fun getProgramSessions(
        freshness: Duration,
        sessionIds: List<Id<ProgramSession>>,
    ): Either<Map<Id<ProgramSession>, ProgramSession>, Throwable> {
        // With infinite freshness, cached sessions plus the shared mode ones visible to the user's groups are used
        return if (freshness.isInfinite()) {
            // The account user is read from cache only, and its company and group ids choose which
            // shared-mode sessions to add; a failed account lookup becomes this method's failure
            // through flatMap.
            accountRepository.getAccountUser(Duration.INFINITE).flatMap {
                getOfflinePrograms(
                    sessionIds = sessionIds,
                    companyId = it.companyId.raw,
                    groupsIds = it.groupIds.raws,
                )
            }
        } else {
            // toSet drops repeated session ids before the repository call.
            programRepository.getProgramSessions(
                sessionIds.toSet(),
                freshness,
            )
        }
    }

    private suspend fun getCourses(
        freshness: Duration,
        courseIds: List<Id<Course>>,
    ): Either<Map<Id<Course>, Course>, Throwable> {
        // Same split as for program sessions: infinite freshness means cached courses plus the
        // shared-mode courses visible to the account user's groups, otherwise the repository is
        // asked with the given freshness.
        return if (freshness.isInfinite()) {
            accountRepository.getAccountUser(Duration.INFINITE).flatMap {
                getOfflineCourses(coursesIds = courseIds, companyId = it.companyId.raw, groups = it.groupIds.raws)
            }
        } else {
            courseRepository.getCourses(courseIds, freshness)
        }
    }

    private suspend fun getAuthors(
        freshness: Duration,
        paths: Map<Id<Path>, Path>,
        programSessions: Map<Id<ProgramSession>, ProgramSession>,
        courses: Map<Id<Course>, Course>,
    ): Either<Map<Id<User>, User>, Throwable> {
        // Every path contributes its authorId, while sessions and courses without an author are
        // skipped; session author ids need toIds to become typed ids. Authors shared by several
        // items are requested once thanks to toSet below.
        val authorsIds = paths.map { (_, path) -> path.authorId } +
            programSessions.values.mapNotNull { session -> session.authorId }.toIds() +
            courses.mapNotNull { (_, course) -> course.authorId }

        return userRepository.getUsers(
            authorsIds.toSet(),
            freshness,
        ).combine()
    }

    private suspend fun getOfflineCourses(
        coursesIds: List<Id<Course>>,
        companyId: String,
        groups: List<String>,
    ): Either<Map<Id<Course>, Course>, Throwable> {
        // Requested ids come first and shared-mode ids after them, and distinct removes overlaps
        // so that no course is looked up twice.
        val ids = coursesIds.plus(getSharedModeVisibleCourses(companyId, groups)).distinct()

        // Each id is looked up in the course cache alone. combine joins the lookups into one
        // Either over a list, and null entries, meaning courses not in cache, are dropped, so
        // those courses are simply missing from the map.
        return ids.map { courseRepository.getCachedCourse(it) }
            .combine()
            .map { courseList -> courseList.filterNotNull().associateBy { course -> course.id } }
    }

    private fun getSharedModeVisibleCourses(companyId: String, groups: List<String>): List<Id<Course>> {
        // getOrEmpty yields empty content when nothing is cached for the company, which adds no
        // courses. A course is kept when its catalog groups share at least one group with the
        // user: user groups [g1] and course groups [g2, g1] keep it.
        return getOrEmpty(sharedModeRepository.getCachedContent(companyId)).visibleCourses
            .filter { course -> course.catalogGroups.containsAnyOf(groups) }
            .map { course -> course.id.toId() }
    }

    private fun getSharedModeVisibleProgramIds(companyId: String, groups: List<String>): List<String> {
        // Same group rule as for courses, but it returns raw session ids, which the caller turns
        // into typed ids.
        return getOrEmpty(sharedModeRepository.getCachedContent(companyId)).visibleProgramSessions
            .filter { session -> session.catalogGroups.containsAnyOf(groups) }
            .map { session -> session.id }
    }

    private suspend fun getOfflinePrograms(
        sessionIds: List<Id<ProgramSession>>,
        companyId: String,
        groupsIds: List<String>,
    ): Either<Map<Id<ProgramSession>, ProgramSession>, Throwable> {
        // The order here does not matter, because the ids end up in a set.
        val ids = getSharedModeVisibleProgramIds(companyId, groupsIds).plus(sessionIds.raws).distinct()
        // INFINITE freshness makes the repository answer from what it already holds.
        return programRepository.getProgramSessions(
            ids.map { Id<ProgramSession>(it) }.toSet(),
            Duration.INFINITE,
        )
    }

    /**
     * The four fetches run concurrently inside coroutineScope, and all of them are awaited before
     * any result is checked.
     */
    suspend fun load(request: Request): Either<Response, Throwable> = coroutineScope {
        val paths = async { getPaths(request.freshness, request.trainings.pathIds) }
        val sessions = async { getProgramSessions(request.freshness, request.trainings.programSessionIds) }
        val courses = async { getCourses(request.freshness, request.trainings.courseIds) }
        val progresses = async { this@GetDiscoverItemsInteractor.getProgresses(request.freshness, request.trainings) }

        val pathsEither = paths.await()
        val sessionsEither = sessions.await()
        val coursesEither = courses.await()
        val progressesEither = progresses.await()
        // When any fetch failed, the error returned is the first one in the order paths, sessions,
        // courses, progresses. The trailing !! holds because at least one of the four is Second.
        if (
            pathsEither is Either.Second ||
            sessionsEither is Either.Second ||
            coursesEither is Either.Second ||
            progressesEither is Either.Second
        ) {
            return@coroutineScope Either.Second(
                value = (pathsEither as? Either.Second)?.value ?: (sessionsEither as? Either.Second)?.value ?: (coursesEither as? Either.Second)?.value ?: (progressesEither as? Either.Second)?.value!!
            )
        }

        // After the check above, each of the four is known to be Either.First.
        val pathsResult = pathsEither as Either.First
        val sessionsResult = sessionsEither as Either.First
        val coursesResult = coursesEither as Either.First
        val progressesResult = progressesEither as Either.First

        // A failure to load authors becomes the overall failure, because map changes only the
        // success value. Progresses are re-keyed from the training object to its id.
        getAuthors(
            freshness = request.freshness,
            paths = pathsResult.value,
            programSessions = sessionsResult.value,
            courses = coursesResult.value,
        ).map { authors ->
            Response.Success(
                trainings = request.trainings,
                paths = pathsResult.value,
                programSessions = sessionsResult.value,
                courses = coursesResult.value,
                authors = authors,
                progresses = progressesResult.value.mapKeys { (training, _) -> training.id },
            )
        }
    }

    /**
     * Fetches course, program and path progress concurrently for the same trainings and merges
     * them into one map keyed by training.
     */
    private suspend fun getProgresses(freshness: Duration, trainings: List<CatalogTraining>): Either<Map<CatalogTraining, Progress?>, Throwable> = coroutineScope {
        val coursesAsync = async { getCourseProgress(trainings.courseIds) }
        val sessionsAsync = async { getProgramProgress(trainings.programSessionIds.raws) }
        // The path progress use case gets true only when freshness equals Duration.INFINITE.
        val pathsAsync = async { getPathProgress(trainings.pathIds, freshness == Duration.INFINITE) }
        val coursesEither = coursesAsync.await()
        val programsEither = sessionsAsync.await()
        val pathsEither = pathsAsync.await()

        // Errors are checked in the order courses, programs, paths, so when several fail the
        // course error is the one returned.
        if (coursesEither is Either.Second) {
            return@coroutineScope Either.Second(
                value = coursesEither.value
            )
        }
        if (programsEither is Either.Second) {
            return@coroutineScope Either.Second(
                value = programsEither.value
            )
        }
        if (pathsEither is Either.Second) {
            return@coroutineScope Either.Second(
                value = pathsEither.value
            )
        }

        val coursesProgress = (coursesEither as Either.First).value
        val programsProgress = (programsEither as Either.First).value
        val pathsProgress = (pathsEither as Either.First).value
        // Every training gets an entry, looked up in the map for its type; the program map is
        // keyed by raw string id, so a PROGRAM training with id s1 reads programsProgress["s1"],
        // and a missing entry gives null.
        Either.First(value = trainings.associateWith {
            when (it.type) {
                CatalogTraining.Type.COURSE -> coursesProgress[it.id.toId()]
                CatalogTraining.Type.PATH -> pathsProgress[it.id.toId()]
                CatalogTraining.Type.PROGRAM -> programsProgress[it.id.raw]
            }
        })
    }
}
