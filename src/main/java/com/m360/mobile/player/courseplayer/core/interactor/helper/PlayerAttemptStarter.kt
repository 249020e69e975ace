package com.m360.mobile.player.courseplayer.core.interactor.helper

import com.m360.mobile.attempt.core.entity.Attempt
import com.m360.mobile.attempt.core.entity.AttemptContext
import com.m360.mobile.player.courseplayer.core.entity.PlayerAttempt
import com.m360.mobile.user.core.entity.User
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Starts the attempt to play, or resumes the given one (or a replayable one): online on the
 * server, offline in the local store.
 */
interface PlayerAttemptStarter {
    suspend fun start(
        userId: Id<User>,
        attemptId: Id<Attempt>?,
        attemptContext: AttemptContext,
    ): Either<PlayerAttempt, Throwable>
}
