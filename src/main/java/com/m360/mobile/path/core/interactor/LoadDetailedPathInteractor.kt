/*
 * Builds everything a path detail screen needs in one request, returning either a filled Success
 * or a reported Failure. load wraps loadResponse, which first reads the account user and that
 * user's path tracking, then the path's sessions and content language, then the path itself. Each
 * of the path's steps is fetched concurrently through the Async helpers, which return Deferred
 * values bound to one coroutineScope. The Deferred values are awaited while building DetailedPath.
 * Any failed fetch, other than a course refused with 403 or the plugin flag, aborts the whole
 * load.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.certificate.core.model.CertificateOutline
import com.m360.mobile.certificate.core.model.Certification
import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.certificate.core.repository.CertificateRepository
import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.company.core.entity.Company
import com.m360.mobile.course.core.boundary.CourseRepository
import com.m360.mobile.course.core.entity.Course
import com.m360.mobile.group.core.entity.Group
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.DetailedPath
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.program.core.boundary.ProgramRepository
import com.m360.mobile.program.core.entity.ProgramSession
import com.m360.mobile.program.core.entity.ProgramTemplate
import com.m360.mobile.user.core.boundary.UserRepository
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Id
import com.m360.mobile.util.LocaleRepository
import com.m360.mobile.util.Success
import com.m360.mobile.util.combine
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.getOrThrow
import com.m360.mobile.util.recoverCatching
import com.m360.mobile.util.toId
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class LoadDetailedPathInteractor(
    private val accountUserRepository: AccountRepository,
    private val certificateRepository: CertificateRepository,
    private val classroomRepository: ClassroomRepository,
    private val courseRepository: CourseRepository,
    private val pathRepository: PathRepository,
    private val platformRepository: PlatformRepository,
    private val programRepository: ProgramRepository,
    private val userRepository: UserRepository,
    private val localeRepository: LocaleRepository,
    private val trackingOfflineUpdater: PathTrackingOfflineUpdater,
) {

    /**
     * freshness is passed to every repository read; newLangSelected keeps the current content
     * language instead of choosing and selecting a path-specific one.
     */
    data class Request(val pathId: Id<Path>, val freshness: Duration, val newLangSelected: Boolean)

    /**
     * Either a complete Success or a Failure carrying the converted error; partial results are
     * never returned.
     */
    sealed class Response {
        data class Success(
            val detailedPath: DetailedPath,
            val pathSession: PathSession?,
            val pathLang: String,
            val pathTracking: PathTracking,
            val requirementData: RequirementData,
            val sessionAvailability: Availability,
            val hasSelfEnrolled: Boolean,
            val isEnrollmentPluginEnabled: Boolean,
            val downloadableCourseIds: List<Id<Course>>,
        ) : Response() {
            /**
             * Full means catalog access with token access; CreditRestricted means catalog access
             * without token access; None covers every other case, see mapSessionAvailability.
             */
            sealed class Availability {
                data object Full : Availability()
                data object CreditRestricted : Availability()
                data object None : Availability()
            }

            /**
             * Holds the courses and paths named by tracking requirements; users is always empty
             * here.
             */
            data class RequirementData(
                val paths: Map<Id<Path>, Path>,
                val courses: Map<Id<Course>, Course>,
                val users: Map<Id<User>, User>,
            )
        }

        data class Failure(val error: M360Error) : Response()
    }

    /**
     * Every throwable from loading except cancellation, including repository failures unwrapped by
     * getOrThrow, is converted to an M360Error, reported, and returned as a Failure instead of
     * propagating.
     */
    suspend fun load(request: Request): Response {
        // Cancellation is rethrown before the generic Throwable branch so that coroutine
        // cancellation keeps propagating instead of being reported as a load failure.
        val outcome: Either<Response.Success, Throwable> = try {
            Success(
                loadResponse(
                    pathId = request.pathId,
                    freshness = request.freshness,
                    newLangSelected = request.newLangSelected,
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Failure(e)
        }
        return when (outcome) {
            is Either.First -> outcome.value
            is Either.Second -> {
                val m360Error = outcome.value.toM360Error()
                m360Error.report()
                Response.Failure(m360Error)
            }
        }
    }

    /**
     * Runs inside coroutineScope, so a child that throws cancels its siblings and the exception
     * reaches load's catch.
     */
    private suspend fun loadResponse(
        pathId: Id<Path>,
        freshness: Duration,
        newLangSelected: Boolean,
    ): Response.Success = coroutineScope {
        // The async is awaited at once, making this read sequential; the account user id is needed
        // before tracking can be requested.
        val accountUser = async { accountUserRepository.getAccountUser(freshness) }.await().getOrThrow()

        val rawTracking = async { pathRepository.getPathTracking(pathId, accountUser.id, freshness) }.await()
            .getOrThrow()
        // The raw tracking is passed through the offline updater, and every later step uses the
        // updated tracking.
        val tracking = trackingOfflineUpdater.update(pathTracking = rawTracking)

        // Requirement fetches are awaited here, before the session and path reads start, while
        // program sessions are only launched and awaited later inside DetailedPath.
        val requirementData = getRequirementsAsync(tracking, freshness).await()
        val programSessionMap = getProgramSessionsAsync(tracking, freshness)

        val homePathSessions = getHomePathSessionsAsync(pathId, freshness).await()
        val assignedSession: PathSession? = getAssignedSession(homePathSessions)
        val catalogSession: PathSession? = getCatalogSession(homePathSessions)
        // The assigned session takes priority; the catalog session is used only when no session is
        // marked most relevant.
        val session = assignedSession ?: catalogSession
        val enrollmentPendingSession = getEnrollmentPendingSession(homePathSessions)

        // Besides returning a language, the else branch also calls selectContentLanguage with it,
        // so loading has a side effect on the locale repository.
        val lang = if (newLangSelected) {
            localeRepository.getCurrentContentLanguage()
        } else {
            val bestLang = assignedSession?.lang ?: getPathBestLangAsync(pathId).await()
            localeRepository.selectContentLanguage(bestLang)
            bestLang
        }

        // The path is read only after sessions and language, so its steps drive all further
        // fetches.
        val unwrappedPath = async { pathRepository.getPath(pathId = pathId, freshness = freshness) }.await().getOrThrow()

        // Destructuring relies on the fixed order returned by splitByTypes: course, program
        // template, path, classroom.
        val (courseSteps, programTemplateSteps, pathSteps, classroomSteps) = unwrappedPath.steps.splitByTypes()
        val courseMap = getCourseAsync(courseSteps, unwrappedPath.companyId, freshness)
        val programTemplateMap =
            getProgramTemplatesAsync(programTemplateSteps.map { it.id }, freshness)
        val pathMap = getPathsAsync(pathSteps.map { it.id.toId() }, freshness)
        val usersMapJob = getUsersAsync(unwrappedPath)

        // Slots are requested for the chosen session, or with a null session id when there is
        // none.
        val classroomSlotsMap =
            getClassroomSlotsAsync(session?.id, classroomSteps.map { it.id }, freshness)

        // The outline is requested only when the path has an outline id; its Either is unwrapped
        // with getOrThrow while DetailedPath is built.
        val certificateOutlineJob = unwrappedPath.certificateOutlineId?.let {
            getCertificateAsync(unwrappedPath.id, freshness)
        }

        val certificationJob = tracking.certificationUid?.let { getCertificationAsync(it, freshness) }

        val companyId = accountUser.companyId

        // Course, program template and path maps stay keyed by the raw step id strings, while
        // their values are awaited one after another.
        val detailedPath = DetailedPath(
            companyId = companyId,
            path = unwrappedPath,
            courses = courseMap.mapValues { (_, job) -> job.await() },
            programTemplates = programTemplateMap.mapValues { (_, job) -> job.await() },
            programSessions = programSessionMap.mapValues { (_, job) -> job.await() },
            paths = pathMap.mapValues { (_, job) -> job.await() },
            classroomSlots = classroomSlotsMap.mapValues { (_, job) -> job.await() },
            users = usersMapJob.await(),
            certificateOutline = certificateOutlineJob?.await()?.getOrThrow(),
            certification = certificationJob?.await()?.getOrThrow(),
        )

        // Example: a running catalog session with no assigned session and token access gives Full.
        val sessionAvailability = mapSessionAvailability(assignedSession, catalogSession, session)
        val isEnrollmentPluginEnabled =
            session?.groupId?.let { getIsEnrollmentPluginEnabled(it) } == true
        val downloadableCourseIds =
            getDownloadableCourseIdsAsync(detailedPath.courses.keys.map { it.toId() }, lang).getOrThrow()

        Response.Success(
            detailedPath = detailedPath,
            pathSession = enrollmentPendingSession ?: assignedSession,
            pathLang = lang,
            pathTracking = tracking,
            requirementData = requirementData,
            sessionAvailability = sessionAvailability,
            hasSelfEnrolled = tracking.isSelfEnrolled,
            isEnrollmentPluginEnabled = isEnrollmentPluginEnabled,
            downloadableCourseIds = downloadableCourseIds,
        )
    }

    /**
     * When session is null the token flag defaults to true. Example: a catalog session exists and
     * the assigned session is not Running, and the token flag is false, giving CreditRestricted.
     * If the assigned session is Running, creditsAvailable is false and the result is None.
     */
    private fun mapSessionAvailability(
        assignedSession: PathSession?,
        catalogSession: PathSession?,
        session: PathSession?,
    ): Response.Success.Availability {
        val runningSession = assignedSession?.runningStatus == PathSession.Status.Running
        val token = session?.isTokenBasedAccessible ?: true
        // Access through the catalog, without a running assigned session
        val creditsAvailable = (catalogSession != null && !runningSession)
        return when (creditsAvailable to token) {
            true to true -> Response.Success.Availability.Full

            true to false -> Response.Success.Availability.CreditRestricted

            else -> Response.Success.Availability.None
        }
    }

    /**
     * The course and path fetches start immediately when this is called; the returned Deferred
     * only waits for them and assembles the result.
     */
    private fun CoroutineScope.getRequirementsAsync(
        tracking: PathTracking,
        freshness: Duration,
    ): Deferred<Response.Success.RequirementData> {
        // The first list holds Course requirements and the second Path requirements; other
        // requirement types are ignored.
        val (trackedCourses: List<PathTracking.Requirement>, trackedPaths: List<PathTracking.Requirement>) = tracking.requirements.splitRequirementByTypes()
        val coursesMapDeferred = getCoursesAsync(trackedCourses.map { Id(it.id) }, freshness)
        val pathsMapDeferred = getPathsAsync(trackedPaths.map { Id(it.id) }, freshness)
        return async {
            val coursesMap = coursesMapDeferred.mapValues { (_, job) -> job.await() }
            val pathsMap = pathsMapDeferred.mapValues { (_, job) -> job.await() }
            Response.Success.RequirementData(
                paths = pathsMap,
                courses = coursesMap,
                users = emptyMap(),
            )
        }
    }

    /**
     * The map is keyed by the step's string id, matching the key type DetailedPath receives.
     */
    private fun CoroutineScope.getCourseAsync(
        courseSteps: List<Path.Step>,
        companyId: Id<Company>,
        freshness: Duration,
    ): Map<String, Deferred<Course>> {
        return courseSteps.associate { step ->
            step.id to async {
                // A 403 ApiRequest error is turned into a course built from the step, so a
                // restricted course does not abort the load; any other error is thrown again and
                // surfaces through getOrThrow.
                courseRepository.getCourse(
                    courseId = step.id.toId(),
                    freshness = freshness,
                ).recoverCatching {
                    when {
                        // Without access rights, the course is built from the step itself
                        it is M360Error.ApiRequest && it.statusCode == INVALID_RIGHTS -> step.toCourse(
                            companyId = companyId,
                        )

                        else -> {
                            throw it
                        }
                    }
                }.getOrThrow()
            }
        }
    }

    /**
     * Unlike getCourseAsync, a failure here has no fallback and fails the whole load.
     */
    private fun CoroutineScope.getCoursesAsync(
        coursesIds: List<Id<Course>>,
        freshness: Duration,
    ): Map<Id<Course>, Deferred<Course>> {
        return coursesIds.associateWith { courseId ->
            async {
                courseRepository.getCourse(
                    courseId = courseId,
                    freshness = freshness,
                ).getOrThrow()
            }
        }
    }


    /**
     * Runs the repository call in a nested scope and returns its Either unchanged; the caller
     * unwraps it.
     */
    private suspend fun CoroutineScope.getDownloadableCourseIdsAsync(coursesIds: List<Id<Course>>, language: String): Either<List<Id<Course>>, Throwable> =
        coroutineScope { courseRepository.getDownloadableCourseIds(coursesIds, language) }

    /**
     * Each template id gets its own concurrent fetch, keyed by the id string.
     */
    private fun CoroutineScope.getProgramTemplatesAsync(
        ids: List<String>,
        freshness: Duration,
    ): Map<String, Deferred<ProgramTemplate>> {
        return ids.associateWith { id ->
            async {
                programRepository.getProgramTemplate(
                    id = id.toId(),
                    freshness = freshness,
                ).getOrThrow()
            }
        }
    }

    /**
     * Shared by step paths and requirement paths; an empty id list yields an empty map without
     * launching anything.
     */
    private fun CoroutineScope.getPathsAsync(
        pathIds: List<Id<Path>>,
        freshness: Duration,
    ): Map<Id<Path>, Deferred<Path>> {
        return pathIds.associateWith { id ->
            async {
                pathRepository.getPath(
                    pathId = id,
                    freshness = freshness,
                ).getOrThrow()
            }
        }
    }

    /**
     * Looks up every user referenced by the path's userIds.
     */
    private fun CoroutineScope.getUsersAsync(path: Path): Deferred<Map<Id<User>, User>> {
        return async { getUsersAsync(path.userIds).await() }
    }

    private fun CoroutineScope.getUsersAsync(userIds: Set<Id<User>>): Deferred<Map<Id<User>, User>> {
        // The per-user results are combined into one outcome, and getOrThrow fails the load if
        // that outcome is a failure.
        return async { userRepository.getUsers(userIds).combine().getOrThrow() }
    }

    private fun CoroutineScope.getProgramSessionsAsync(
        tracking: PathTracking,
        freshness: Duration,
    ): Map<String, Deferred<ProgramSession>> {
        // Only step trackings with a session id contribute; repeated ids end up as a single map
        // key.
        return tracking.stepTrackings
            .mapNotNull { it.step.sessionId }
            .associateWith { id ->
                async {
                    programRepository.getProgramSession(
                        id = id.toId(),
                        freshness = freshness,
                    ).getOrThrow()
                }
            }
    }

    private fun CoroutineScope.getHomePathSessionsAsync(
        pathId: Id<Path>,
        freshness: Duration,
    ): Deferred<List<PathSession>> {
        return async {
            pathRepository.getHomePathSessions(
                pathId = pathId,
                freshness = freshness,
            ).getOrThrow()
        }
    }

    private fun CoroutineScope.getPathBestLangAsync(
        pathId: Id<Path>,
    ): Deferred<String> {
        return async {
            pathRepository.getBestLangByPathId(
                pathId = pathId,
            ).getOrThrow()
        }
    }

    /**
     * Returns the assigned session: the first one marked as most relevant.
     */
    private fun getAssignedSession(homePathSessions: List<PathSession>): PathSession? {
        return homePathSessions.firstOrNull { it.isMostRelevant }
    }

    /**
     * Among catalog sessions in sessionOrder, the first one whose status is Running is chosen; a
     * non-running catalog session is never returned.
     */
    private fun getCatalogSession(homePathSessions: List<PathSession>): PathSession? {
        return homePathSessions
            .filter { it.isInCatalog }
            .sortedWith(PathSession.sessionOrder)
            .firstOrNull { it.runningStatus == PathSession.Status.Running }
    }

    /**
     * Find the enrollment pending session on the list of paths sessions.
     */
    private fun getEnrollmentPendingSession(homePathSessions: List<PathSession>): PathSession? {
        // Uses the same filtering and ordering as getCatalogSession, but selects by pending
        // registration instead of running status.
        return homePathSessions
            .filter { it.isInCatalog }
            .sortedWith(PathSession.sessionOrder)
            .firstOrNull { it.hasPendingRegistrationRequest }
    }

    /**
     * The same session id, possibly null, is used for every classroom step.
     */
    private fun CoroutineScope.getClassroomSlotsAsync(
        sessionId: Id<PathSession>?,
        classroomIds: List<String>,
        freshness: Duration,
    ): Map<String, Deferred<List<ClassroomSlot>>> {
        return classroomIds.associateWith { classroomId ->
            async {
                classroomRepository.getClassroomSlots(
                    sessionId = sessionId?.raw,
                    classroomId = classroomId,
                    freshness = freshness,
                ).getOrThrow()
            }
        }
    }

    /**
     * The outline is requested by the path's raw id; the Either is returned so the caller decides
     * when to unwrap it.
     */
    private fun CoroutineScope.getCertificateAsync(
        pathId: Id<Path>,
        freshness: Duration,
    ): Deferred<Either<CertificateOutline, Throwable>> {
        return async {
            certificateRepository.getCertificateOutlineForPath(
                pathId = pathId.raw,
                freshness = freshness,
            )
        }
    }

    /**
     * Returns the repository Either unwrapped later, so a failure here surfaces only when
     * DetailedPath is built.
     */
    private fun CoroutineScope.getCertificationAsync(
        uid: Long,
        freshness: Duration,
    ): Deferred<Either<Certification, Throwable>> {
        return async { certificateRepository.getCertification(uid, freshness) }
    }

    /**
     * A failed feature lookup yields false rather than throwing, so this check never aborts the
     * load.
     */
    private suspend fun getIsEnrollmentPluginEnabled(groupId: Id<Group>): Boolean {
        return platformRepository.getGroupActiveFeatures(groupId = groupId)
            .map { it.pathsEnrollmentPlugin }
            .getOrDefault(false)
    }

    /**
     * Always returns four lists, using empty lists for missing types, so the four-way
     * destructuring at the call site is valid even when a type is absent.
     */
    private fun List<Path.Step>.splitByTypes(): List<List<Path.Step>> {
        val groups = groupBy { it.type }
        return listOf(
            groups[Path.Step.Type.Course] ?: emptyList(),
            groups[Path.Step.Type.ProgramTemplate] ?: emptyList(),
            groups[Path.Step.Type.Path] ?: emptyList(),
            groups[Path.Step.Type.Classroom] ?: emptyList()
        )
    }

    /**
     * Requirements are grouped by the step type enum; only the Course and Path groups are
     * returned, in that order.
     */
    private fun List<PathTracking.Requirement>.splitRequirementByTypes(): List<List<PathTracking.Requirement>> {
        val groups = groupBy { it.type }
        return listOf(
            groups[Path.Step.Type.Course] ?: emptyList(),
            groups[Path.Step.Type.Path] ?: emptyList(),
        )
    }

    companion object {
        /**
         * HTTP 403 Forbidden, the status treated as missing access rights in getCourseAsync.
         */
        private const val INVALID_RIGHTS = 403
    }
}
