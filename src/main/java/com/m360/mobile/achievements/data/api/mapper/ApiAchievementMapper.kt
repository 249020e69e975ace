package com.m360.mobile.achievements.data.api.mapper

import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.achievements.data.api.ApiAchievement
import com.m360.mobile.util.currentTimeMillis

/**
 * Achievements of an unknown type or status, or without index or target, are dropped; all get the
 * time of the mapping as their sync time.
 */
fun List<ApiAchievement>.map(): List<Achievement> {
    val syncedAt = currentTimeMillis()
    return mapNotNull { api ->
        val type = Achievement.Type.entries.firstOrNull { it.name.equals(api.type, ignoreCase = true) } ?: return@mapNotNull null
        val status = Achievement.Status.entries.firstOrNull { it.name.equals(api.status, ignoreCase = true) } ?: return@mapNotNull null
        Achievement(
            type = type,
            index = api.index ?: return@mapNotNull null,
            status = status,
            score = api.score ?: 0,
            targetScore = api.targetScore ?: return@mapNotNull null,
            syncedAt = syncedAt,
        )
    }
}
