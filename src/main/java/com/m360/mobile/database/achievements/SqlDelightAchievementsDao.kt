/*
 * Implements AchievementsDao on top of the generated achievement queries, running every call on
 * the IO dispatcher. Reads turn each row into an Achievement through map, and writes store a whole
 * list for one user in a single transaction.
 */
package com.m360.mobile.database.achievements

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.data.database.AchievementsDao
import com.m360.mobile.database.M360Database
import com.m360.mobile.util.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SqlDelightAchievementsDao(database: M360Database) : AchievementsDao {

    private val queries = database.achievementQueries

    override suspend fun getAchievements(userId: String): List<Achievement> = withContext(
        Dispatchers.IO
    ) {
        // mapNotNull drops any row for which map returns null, so the list can be shorter than the
        // user's stored rows.
        queries.getAchievements(userId).executeAsList().mapNotNull(::map)
    }

    override suspend fun insert(
        userId: String,
        achievements: List<Achievement>,
    ) = withContext(Dispatchers.IO) {
        // One transaction keeps the batch all-or-nothing: an exception partway through rolls back
        // the earlier inserts. An empty list writes nothing.
        queries.transaction {
            achievements.forEach { insert(userId, it) }
        }
    }

    private fun insert(userId: String, achievement: Achievement) {
        queries.insert(
            userId = userId,
            mIndex = achievement.index,
            type = achievement.type.toString(),
            status = achievement.status.toString(),
            score = achievement.score,
            targetScore = achievement.targetScore,
            syncedAt = achievement.syncedAt,
        )
    }
}
