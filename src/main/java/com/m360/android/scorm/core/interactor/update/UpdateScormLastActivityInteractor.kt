package com.m360.android.scorm.core.interactor.update

import com.m360.mobile.scorm.core.boundary.ScormAttemptRepository
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

/**
 * Remembers the SCORM activity last opened, so the next launch resumes on it.
 */
class UpdateScormLastActivityInteractor(
    private val scormAttemptRepository: ScormAttemptRepository,
) {
    suspend fun execute(scormAttemptId: Id<ScormAttempt>, lastActivityId: String): Either<Unit, Throwable> =
        scormAttemptRepository.updateScormAttemptLastActivityId(scormAttemptId, lastActivityId)
}
