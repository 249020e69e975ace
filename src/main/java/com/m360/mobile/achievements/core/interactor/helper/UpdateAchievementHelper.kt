package com.m360.mobile.achievements.core.interactor.helper

import com.m360.mobile.account.core.boundary.AccountRepository
import com.m360.mobile.achievements.core.boundary.AchievementsRepository
import com.m360.mobile.achievements.core.entity.Achievement
import com.m360.mobile.util.Either
import kotlin.time.Duration

/**
 * Counts one more action of a type (a course played, a reaction given) in the stored achievements
 * of the account user: the current achievement of that type gains a point, becomes earned when it
 * reaches its target, and the next one of the type is then unlocked. Storing the update notifies
 * the achievement subscribers.
 */
class UpdateAchievementHelper(
    private val achievementsRepository: AchievementsRepository,
    private val accountRepository: AccountRepository,
) {
    suspend fun update(type: Achievement.Type): Either<Unit, Throwable> {
        val userId = when (val user = accountRepository.getAccountUser()) {
            is Either.First -> user.value.id.raw
            is Either.Second -> return Either.second(user.value)
        }
        val groups = when (val achievements = achievementsRepository.getAchievements(userId, Duration.INFINITE)) {
            is Either.First -> achievements.value
            is Either.Second -> return Either.second(achievements.value)
        }
        val updated = groups.map { group -> if (group.firstOrNull()?.type == type) group.withOneMorePoint() else group }
        return achievementsRepository.putAchievements(userId, updated.flatten())
    }

    private fun List<Achievement>.withOneMorePoint(): List<Achievement> {
        val currentIndex = indexOfFirst { it.status == Achievement.Status.UNLOCKED }
        if (currentIndex < 0) return this
        val result = toMutableList()
        val current = result[currentIndex]
        val score = current.score + 1
        if (score < current.targetScore) {
            result[currentIndex] = current.copy(score = score)
        } else {
            result[currentIndex] = current.copy(score = score, status = Achievement.Status.EARNED)
            result.getOrNull(currentIndex + 1)
                ?.takeIf { it.status == Achievement.Status.LOCKED }
                ?.let { result[currentIndex + 1] = it.copy(status = Achievement.Status.UNLOCKED, score = score) }
        }
        return result
    }
}
