@file:JvmName("SqlDelightAchievementsDaoKt")

package com.m360.mobile.database.achievements

import com.m360.mobile.achievements.core.entity.Achievement

/**
 * A row whose type or status is no longer known gives null and is left out.
 */
internal fun map(dbAchievement: DbAchievement): Achievement? {
    val type = Achievement.Type.entries.firstOrNull { it.toString() == dbAchievement.type } ?: return null
    val status = Achievement.Status.entries.firstOrNull { it.toString() == dbAchievement.status } ?: return null
    return Achievement(
        type = type,
        index = dbAchievement.mIndex,
        status = status,
        score = dbAchievement.score,
        targetScore = dbAchievement.targetScore,
        syncedAt = dbAchievement.syncedAt,
    )
}
