/*
 * Declares local storage for SCORM attempts by id, with every suspending call reporting its
 * outcome as an Either of result or Throwable.
 */
package com.m360.mobile.scorm.data

import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id

interface ScormAttemptDao {
    suspend fun getScormAttempt(scormAttemptId: Id<ScormAttempt>): Either<ScormAttempt, Throwable>
    suspend fun getScormAttempts(scormAttemptIds: List<Id<ScormAttempt>>): Either<List<ScormAttempt>, Throwable>
    suspend fun saveScormAttempt(scormAttempt: ScormAttempt): Either<Unit, Throwable>
    suspend fun deleteScormAttempt(scormAttemptId: Id<ScormAttempt>): Either<Unit, Throwable>
}
