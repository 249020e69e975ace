package com.m360.mobile.challenge.core.repository

import com.m360.mobile.challenge.core.model.Challenge
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Failures come back as the Throwable side of Either rather than being thrown.
 */
interface ChallengeRepository {
    suspend fun getChallenge(challengeId: Id<Challenge>): Either<Challenge, Throwable>
}
