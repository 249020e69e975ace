package com.m360.mobile.path.core.boundary

import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

interface PathRepository {

    suspend fun getPath(pathId: Id<Path>, freshness: Duration): Either<Path, Throwable>

    /**
     * Fails as soon as one path can't be read.
     */
    suspend fun getPaths(pathIds: List<Id<Path>>, freshness: Duration): Either<Map<Id<Path>, Path>, Throwable>

    /**
     * The paths that could be read; the others are left out.
     */
    suspend fun getOptimisticPaths(pathIds: List<Id<Path>>, maxTimeCached: Duration): Either<Map<Id<Path>, Path>, Throwable>

    suspend fun getPathTracking(pathId: Id<Path>, userId: Id<User>, maxAge: Duration): Either<PathTracking, Throwable>

    suspend fun getHomePathSessions(pathId: Id<Path>, freshness: Duration): Either<List<PathSession>, Throwable>

    suspend fun getBestLangByPathId(pathId: Id<Path>): Either<String, Throwable>

    /**
     * The id of the latest attempt of each course of the path, keyed by raw course id.
     */
    suspend fun getCoursesLatestAttempt(pathId: Id<Path>): Either<Map<String, String>, Throwable>

    suspend fun selfEnroll(sessionId: Id<PathSession>, lang: String): Either<Unit, Throwable>

    suspend fun requestEnroll(sessionId: Id<PathSession>): Either<Unit, Throwable>

    suspend fun cancelRequestEnroll(sessionId: Id<PathSession>): Either<Unit, Throwable>

    suspend fun withdraw(sessionId: Id<PathSession>): Either<Unit, Throwable>

    suspend fun updateLanguage(sessionId: Id<PathSession>, lang: String): Either<Unit, Throwable>
}
