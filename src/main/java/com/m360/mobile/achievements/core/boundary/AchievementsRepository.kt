/*
 * Contract for storing a user's achievements: a one-shot read that honors a freshness window, a
 * flow for observing changes, and a write that reports success or error.
 */
package com.m360.mobile.achievements.core.boundary

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.util.Either
import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

interface AchievementsRepository {

    /** The user's achievements grouped by type, each group ordered by index. */
    suspend fun getAchievements(userId: String, freshness: Duration): Either<List<List<Achievement>>, Throwable>

    fun getAchievementsFlow(userId: String): Flow<List<Achievement>>

    suspend fun putAchievements(userId: String, achievements: List<Achievement>): Either<Unit, Throwable>
}
