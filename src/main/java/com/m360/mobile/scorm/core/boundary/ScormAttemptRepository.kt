/*
 * Declares suspending read, update and delete operations for SCORM attempts, each returning an
 * Either whose right side carries a Throwable on failure.
 */
package com.m360.mobile.scorm.core.boundary

import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface ScormAttemptRepository {
    /**
     * The attempt id is nullable while the scorm id is not, so callers can ask without knowing the
     * attempt id.
     */
    suspend fun getScormAttempt(scormAttemptId: Id<ScormAttempt>?, scormId: String): Either<ScormAttempt, Throwable>
    suspend fun getScormAttempts(scormAttemptIds: List<Id<ScormAttempt>>): Either<List<ScormAttempt>, Throwable>
    suspend fun updateScormAttempt(scormAttempt: ScormAttempt): Either<Unit, Throwable>
    suspend fun updateScormAttemptLastActivityId(scormAttemptId: Id<ScormAttempt>, lastActivityId: String): Either<Unit, Throwable>
    suspend fun updateScormAttemptData(scormAttemptId: Id<ScormAttempt>, data: String): Either<Unit, Throwable>
    suspend fun deleteScormAttempt(scormAttemptId: Id<ScormAttempt>): Either<Unit, Throwable>
}
