/*
 * Serves a user's achievements from the local store when every stored entry is fresh enough, and
 * otherwise from the remote API, writing a successful fetch back to the store. If the fetch fails,
 * stored data of any age is used instead, and the final list is turned into nested lists by
 * sortedByTypeAndIndex. Open flows register in-memory subscribers keyed by user id. Each
 * putAchievements call writes to the store and then pushes the new list to the subscribers for
 * that user.
 */
package com.m360.mobile.achievements.data

import com.m360.mobile.achievements.core.boundary.AchievementsRepository
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.data.api.AchievementsApi
import com.m360.mobile.achievements.data.api.mapper.map
import com.m360.mobile.achievements.data.database.AchievementsDao
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import com.m360.mobile.util.Success
import com.m360.mobile.util.extensions.isFreshEnough
import kotlin.time.Duration
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class AchievementsRepositoryImpl(
    private val api: AchievementsApi,
    private val dao: AchievementsDao,
) : AchievementsRepository {
    /**
     * Holds one entry per active flow collector: an entry is added when a flow starts and removed
     * when it closes.
     */
    private val subscribers = mutableListOf<Subscriber>()

    override suspend fun getAchievements(
        userId: String,
        freshness: Duration,
    ): Either<List<List<Achievement>>, Throwable> {
        // Fresh stored data is used as is. Otherwise the API result is stored through
        // putAchievements, which also notifies open flows for this user.
        val fetched =
            when (val cached = getAchievementsFromDao(userId = userId, freshness = freshness)) {
                is Either.First -> Success(cached.value)
                is Either.Second ->
                    getAchievementsFromApi(userId = userId).also { achievements ->
                        if (achievements is Either.First) {
                            putAchievements(userId = userId, achievements = achievements.value)
                        }
                    }
            }
        // Falls back to whatever is stored, regardless of its age
        val achievements =
            when (fetched) {
                is Either.First -> Success(fetched.value)
                is Either.Second -> getAchievementsFromDao(userId = userId, freshness = Duration.INFINITE)
            }
        return when (achievements) {
            is Either.First -> Either.first(achievements.value.sortedByTypeAndIndex())
            is Either.Second -> Either.second(achievements.value)
        }
    }

    private suspend fun getAchievementsFromApi(userId: String): Either<List<Achievement>, Throwable> =
        try {
            // An empty response becomes a failure, so an empty list is never stored and the caller
            // falls back to stored data.
            val achievements = api.getAchievements(userId = userId)
                .map()
                .takeIf { it.isNotEmpty() }
                ?: throw NullPointerException("Empty achievements")
            Success(achievements)
        } catch (e: Throwable) {
            Failure(e)
        }

    private suspend fun getAchievementsFromDao(
        userId: String,
        freshness: Duration,
    ): Either<List<Achievement>, Throwable> = dao.getAchievements(userId).let { achievements ->
        if (achievements.isNotEmpty() && achievements.all { it.syncedAt.isFreshEnough(freshness) }) {
            Success(achievements)
        } else {
            Failure(NullPointerException())
        }
    }

    override fun getAchievementsFlow(userId: String): Flow<List<Achievement>> =
        callbackFlow {
            val achievements =
                when (val result = getAchievements(userId = userId, freshness = Duration.INFINITE)) {
                    is Either.First -> result.value
                    is Either.Second -> emptyList()
                }
            // The first emission is the flattened, sorted list, or an empty list if nothing could
            // be loaded.
            trySendBlocking(achievements.flatten())
            val subscriber =
                object : Subscriber(userId = userId) {
                    override fun onUpdate(achievements: List<Achievement>) {
                        // Later emissions are the list exactly as passed to putAchievements,
                        // without the sorting applied to the first one.
                        trySendBlocking(achievements)
                    }
                }
            subscribers += subscriber
            // Keeps the flow open until the collector cancels, then unregisters this subscriber so
            // it stops receiving updates.
            awaitClose { subscribers -= subscriber }
        }

    override suspend fun putAchievements(userId: String, achievements: List<Achievement>): Either<Unit, Throwable> {
        // The store is written before subscribers are notified.
        dao.insert(userId, achievements)
        subscribers
            .filter { it.userId == userId }
            .forEach { subscriber -> subscriber.onUpdate(achievements) }
        return Success(Unit)
    }

    private abstract class Subscriber(val userId: String) {
        abstract fun onUpdate(achievements: List<Achievement>)
    }
}
