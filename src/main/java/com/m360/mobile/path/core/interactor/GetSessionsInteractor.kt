/*
 * Loads the path, its home sessions, the slots of each classroom step in each session, and each
 * session's group features, and builds Session values from them. The calls run one after another.
 * The first getOrThrow that fails aborts the whole load, which is caught and reported as a
 * Failure. Only the group features lookup falls back to false instead of failing.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.ClassroomSlot
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.platform.core.PlatformRepository
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrDefault
import com.m360.mobile.util.getOrThrow
import kotlin.time.Duration

/**
 * The sessions of a path the learner may enroll in, each with the slots of the path's
 * classrooms in that session.
 */
class GetSessionsInteractor(
    private val classroomRepository: ClassroomRepository,
    private val pathRepository: PathRepository,
    private val platformRepository: PlatformRepository,
) {

    sealed class Response {
        data class Success(val sessions: List<Session>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * [isEnrollmentPluginEnabled] tells whether the session's group handles enrollment requests
     * through its enrollment plugin.
     */
    data class Session(
        val pathSession: PathSession,
        val classrooms: List<Classroom>,
        val isEnrollmentPluginEnabled: Boolean,
    )

    data class Classroom(
        val id: String,
        val name: String,
        val slots: List<ClassroomSlot>,
    )

    /**
     * freshness is passed to the path, session and slot reads alike, so the caller decides between
     * stored and fresh data for all of them.
     */
    suspend operator fun invoke(pathId: Id<Path>, freshness: Duration): Response = try {
        val path = pathRepository.getPath(pathId, freshness).getOrThrow()
        /**
         * Only classroom steps get slot lists. For example, a path with three steps, one of them a
         * classroom, gives each session a single Classroom.
         */
        val classroomSteps = path.steps.filter { it.type == Path.Step.Type.Classroom }
        /**
         * Sessions are kept only when they are in the catalog and not ended, then sorted by
         * PathSession.sessionOrder. This is the same filter and order
         * LoadPathCatalogSessionsInteractor uses.
         */
        val sessions = pathRepository.getHomePathSessions(pathId, freshness).getOrThrow()
            .filter { it.isInCatalog && it.runningStatus != PathSession.Status.Ended }
            .sortedWith(PathSession.sessionOrder)
            .map { session ->
                Session(
                    pathSession = session,
                    classrooms = classroomSteps.map { step ->
                        Classroom(
                            id = step.id,
                            name = step.name,
                            slots = classroomRepository.getClassroomSlots(
                                sessionId = session.id.raw,
                                classroomId = step.id,
                                freshness = freshness,
                            ).getOrThrow(),
                        )
                    },
                    isEnrollmentPluginEnabled = platformRepository.getGroupActiveFeatures(groupId = session.groupId)
                        .map { it.pathsEnrollmentPlugin }
                        .getOrDefault(false),
                )
            }
        Response.Success(sessions)
    } catch (e: Throwable) {
        // Any exception from the reads above ends up here, including those raised by getOrThrow.
        // It is converted to an M360Error and reported.
        Response.Failure(e.toM360Error().also(::report))
    }
}
