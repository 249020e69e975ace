/*
 * Saves the runtime data the content commits and, when that data counts as completed, closes the
 * course player's current attempt. The data is written first. Only a successful save leads to the
 * completion check, so a failed save returns its error and nothing is closed. closeAttempt reads
 * and updates the attempt and its closed flag held by CoursePlayerRepository.
 */
package com.m360.android.scorm.core.interactor.update

import com.m360.mobile.player.courseplayer.core.boundary.CoursePlayerRepository
import com.m360.mobile.player.courseplayer.core.interactor.helper.Heartbeater
import com.m360.mobile.player.courseplayer.core.interactor.helper.PlayerAttemptCloser
import com.m360.mobile.scorm.core.boundary.ScormAttemptRepository
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import com.m360.mobile.util.Success

/**
 * Saves the SCORM data the content commits; once the data says the SCORM is completed, the played
 * attempt gets a last heartbeat and is closed.
 */
class UpdateScormDataInteractor(
    private val scormAttemptRepository: ScormAttemptRepository,
    private val updateScormAttemptHelper: UpdateScormAttemptHelper,
    private val playerAttemptCloser: PlayerAttemptCloser,
    private val coursePlayerRepository: CoursePlayerRepository,
    private val heartbeater: Heartbeater,
) {

    /**
     * Example: the helper judges a commit completed, and the attempt is active and not yet closed;
     * the save is followed by a heartbeat and a close. Any other successful save ends as
     * Success(Unit).
     */
    suspend fun execute(scormAttemptId: Id<ScormAttempt>, data: String): Either<Unit, Throwable> =
        scormAttemptRepository.updateScormAttemptData(scormAttemptId, data).flatMap {
            if (updateScormAttemptHelper.isCompleted(data)) closeAttempt() else Success(Unit)
        }

    private suspend fun closeAttempt(): Either<Unit, Throwable> {
        val attempt = coursePlayerRepository.attempt
        // With no attempt, an inactive attempt, or one already closed in the player, this returns
        // success without closing. Once the flag is set, later completed commits do not close
        // again.
        if (attempt == null || !attempt.isActive || coursePlayerRepository.isAttemptClosedInPlayer) {
            return Success(Unit)
        }
        // The heartbeat's return value is not used, so its outcome does not decide whether the
        // close runs.
        heartbeater.heartbeat(attempt)
        // On success the stored attempt gets the returned result and the flag is set; on failure
        // neither changes and the error is returned.
        return playerAttemptCloser.close(attempt).map { result ->
            coursePlayerRepository.attempt = attempt.copy(result = result)
            coursePlayerRepository.isAttemptClosedInPlayer = true
        }
    }
}
