/*
 * Fetches the path and its home sessions, picks the requested session, then fetches the learner
 * slots of each classroom step in step order. The result pairs a short Session summary with one
 * ClassroomSlots per classroom step. The first failing call, or a missing session, gives a
 * reported Failure.
 */
package com.m360.mobile.classroom.core.interactor

import com.m360.mobile.classroom.core.boundary.ClassroomRepository
import com.m360.mobile.classroom.core.entity.ClassroomSlots
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.util.Id
import com.m360.mobile.util.Timestamp
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import com.m360.mobile.util.getOrThrow
import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration

/**
 * The slots of every classroom step of a path, in one of its sessions.
 */
class GetClassroomSlotsInteractor(
    private val pathRepository: PathRepository,
    private val classroomRepository: ClassroomRepository,
) {
    sealed class Response {
        data class Success(val session: Session, val classrooms: List<ClassroomSlots>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    data class Session(
        val title: String,
        val startDate: Timestamp,
        val endDate: Timestamp?,
    )

    suspend operator fun invoke(pathId: String, pathSessionId: String, freshness: Duration): Response = try {
        val path = pathRepository.getPath(Id(pathId), freshness).getOrThrow()
        /**
         * The session is matched on its raw id; when none matches, the thrown
         * NoSuchElementException is caught below like any other error.
         */
        val session = pathRepository.getHomePathSessions(Id(pathId), freshness).getOrThrow()
            .firstOrNull { it.id.raw == pathSessionId }
            ?: throw NoSuchElementException("No session $pathSessionId for path $pathId")
        /**
         * Steps are fetched one after another, so n classroom steps make n requests, and a path
         * without classroom steps yields an empty list. The freshness argument reaches only the
         * path lookups.
         */
        val classrooms = path.steps
            .filter { it.type == Path.Step.Type.Classroom }
            .map { step -> classroomRepository.getSessionClassroomSlots(pathSessionId, step.id).getOrThrow() }
        /**
         * The session's default title is used first; when it is null, the path's default name
         * takes its place.
         */
        Response.Success(
            session = Session(
                title = session.translations.default.title ?: path.translations.default.name,
                startDate = session.startDate,
                endDate = session.endDate,
            ),
            classrooms = classrooms,
        )
    } catch (e: CancellationException) {
        // Rethrown so that cancellation is not turned into a reported Failure.
        throw e
    } catch (e: Throwable) {
        Response.Failure(e.toM360Error().also(::report))
    }
}
