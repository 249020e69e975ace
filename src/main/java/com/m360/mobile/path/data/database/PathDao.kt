package com.m360.mobile.path.data.database

import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.path.core.entity.PathSession
import com.m360.mobile.path.core.entity.PathTracking
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlin.time.Duration

/**
 * Local store of paths, path trackings and path sessions. A read fails when nothing is stored or
 * the stored copy is older than the freshness asked for.
 */
interface PathDao {
    suspend fun getPath(pathId: Id<Path>, freshness: Duration): Either<Path, Throwable>

    suspend fun storePath(path: Path): Either<Unit, Throwable>

    suspend fun getPathTracking(pathId: Id<Path>, userId: Id<User>, freshness: Duration): Either<PathTracking, Throwable>

    suspend fun storePathTracking(pathTracking: PathTracking): Either<Unit, Throwable>

    suspend fun getHomePathSessions(pathId: Id<Path>, freshness: Duration): Either<List<PathSession>, Throwable>

    suspend fun storeHomePathSessions(pathId: Id<Path>, homePathSessions: List<PathSession>): Either<Unit, Throwable>
}
