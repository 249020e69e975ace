package com.m360.mobile.achievements.data.database

import com.m360.mobile.achievements.core.entity.Achievement

/**
 * Local storage of the achievements of each user.
 */
interface AchievementsDao {
    suspend fun getAchievements(userId: String): List<Achievement>

    suspend fun insert(userId: String, achievements: List<Achievement>)
}
