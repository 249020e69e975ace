/*
 * Reads the path's home sessions with Duration.ZERO freshness, asking for a fresh read rather than
 * a stored copy. It keeps the catalog sessions that have not ended, in session order, and wraps
 * the list or the reported error in a Response.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.util.Id
import com.m360.mobile.util.error.M360Error
import com.m360.mobile.util.error.report
import com.m360.mobile.util.error.toM360Error
import kotlin.time.Duration

/**
 * The sessions of a path the learner may join from the catalog: in the catalog and not ended,
 * earliest first.
 */
class LoadPathCatalogSessionsInteractor(private val pathRepository: PathRepository) {

    sealed class Response {
        data class Success(val sessions: List<PathSession>) : Response()
        data class Failure(val error: M360Error) : Response()
    }

    /**
     * A list left empty by the filter is still a Success, not a Failure.
     */
    suspend operator fun invoke(pathId: Id<Path>): Response =
        pathRepository.getHomePathSessions(pathId, Duration.ZERO)
            .map { sessions ->
                sessions
                    .filter { it.isInCatalog && it.runningStatus != PathSession.Status.Ended }
                    .sortedWith(PathSession.sessionOrder)
            }
            .fold({ Response.Success(it) }, { Response.Failure(it.toM360Error().also(::report)) })
}
