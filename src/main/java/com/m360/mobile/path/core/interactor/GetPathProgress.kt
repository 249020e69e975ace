/*
 * Reads the account user, then fetches that user's path trackings and pulls out their training
 * progress, either for a list of paths in parallel or for one path. Both overloads turn isOffline
 * into a freshness: Duration.INFINITE accepts a stored tracking of any age, and Duration.ZERO asks
 * for a fresh read. If the account user can't be read, the whole call fails. In the list overload
 * a failed tracking only drops that one path.
 */
package com.m360.mobile.path.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.path.core.boundary.PathRepository
import com.m360.mobile.path.core.entity.Path
import com.m360.mobile.training.core.entity.Progress
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success
import com.m360.mobile.util.flatMap
import kotlin.time.Duration
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * The account user's progress in paths, read from their path trackings. Offline, any stored
 * tracking is used; online, trackings are read again.
 */
class GetPathProgress(
    private val pathRepository: PathRepository,
    private val accountRepository: AccountRepository,
) {
    /**
     * A path whose tracking can't be read is left out of the map.
     */
    suspend operator fun invoke(pathIds: List<Id<Path>>, isOffline: Boolean): Either<Map<Id<Path>, Progress?>, Throwable> {
        val freshness = if (isOffline) Duration.INFINITE else Duration.ZERO
        return accountRepository.getAccountUser().flatMap { user ->
            coroutineScope {
                // Duplicate ids are removed first so each path is requested once. Each request
                // runs as an async child of coroutineScope, so the call returns only after all of
                // them finish.
                Success(
                    pathIds.distinct()
                        .map { pathId ->
                            async {
                                // firstOrNull gives null for a failed read, and filterNotNull then
                                // drops it. A path whose tracking was read can still map to a null
                                // Progress.
                                pathRepository.getPathTracking(pathId, user.id, freshness)
                                    .firstOrNull
                                    ?.let { pathId to it.trainingProgress }
                            }
                        }
                        .awaitAll()
                        .filterNotNull()
                        .toMap<Id<Path>, Progress?>()
                )
            }
        }
    }

    suspend operator fun invoke(pathId: Id<Path>, isOffline: Boolean): Either<Progress?, Throwable> {
        val freshness = if (isOffline) Duration.INFINITE else Duration.ZERO
        return accountRepository.getAccountUser().flatMap { user ->
            pathRepository.getPathTracking(pathId, user.id, freshness).map { it.trainingProgress }
        }
    }
}
