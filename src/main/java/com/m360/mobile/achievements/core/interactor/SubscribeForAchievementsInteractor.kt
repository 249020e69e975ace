package com.m360.mobile.achievements.core.interactor

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.achievements.core.boundary.AchievementsRepository
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.util.Either
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow

/**
 * The achievement of the logged-in user whose score moved since the subscription started (the
 * earned one when a point completes it), each time a score moves. Nothing is emitted without a logged-in user.
 */
class SubscribeForAchievementsInteractor(
    private val achievementsRepository: AchievementsRepository,
    private val accountRepository: AccountRepository,
) {
    suspend fun execute(): Flow<Achievement> {
        val userId = when (val user = accountRepository.getAccountUser()) {
            is Either.First -> user.value.id.raw
            is Either.Second -> return emptyFlow()
        }
        return flow {
            var previous: Map<Pair<Achievement.Type, Long>, Achievement>? = null
            achievementsRepository.getAchievementsFlow(userId).collect { achievements ->
                val current = achievements.associateBy { it.type to it.index }
                previous?.let { before ->
                    val changed = achievements.filter { achievement ->
                        val old = before[achievement.type to achievement.index]
                        old != null && old.score != achievement.score && achievement.status != Achievement.Status.LOCKED
                    }
                    // A point that completes an achievement also unlocks the next one: the earned
                    // one is the news.
                    val news = changed.firstOrNull { it.status == Achievement.Status.EARNED } ?: changed.firstOrNull()
                    if (news != null) emit(news)
                }
                previous = current
            }
        }
    }
}
