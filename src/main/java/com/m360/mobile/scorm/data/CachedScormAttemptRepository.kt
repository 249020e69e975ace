/*
 * Implements the SCORM attempt boundary on the local DAO. Plain reads, saves and deletes go
 * straight to the DAO. The two partial updates load the stored attempt, copy it with one field
 * changed and save it back, so a failed read means nothing is saved. A lookup needs an attempt id,
 * because the SCORM id alone is not searched.
 */
package com.m360.mobile.scorm.data

import com.m360.mobile.scorm.core.boundary.ScormAttemptRepository
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.util.Either
import com.m360.mobile.util.Id
import kotlinx.serialization.json.JsonObject

/**
 * SCORM attempts played offline, kept in the local database until they are uploaded.
 */
class CachedScormAttemptRepository(
    private val scormAttemptDao: ScormAttemptDao,
) : ScormAttemptRepository {

    override suspend fun getScormAttempt(scormAttemptId: Id<ScormAttempt>?, scormId: String): Either<ScormAttempt, Throwable> =
        if (scormAttemptId == null) {
            // Without an attempt id no lookup happens, and the result is a Second holding an
            // IllegalArgumentException.
            Either.second(IllegalArgumentException("A cached SCORM attempt is read by its id"))
        } else {
            scormAttemptDao.getScormAttempt(scormAttemptId)
        }

    override suspend fun getScormAttempts(scormAttemptIds: List<Id<ScormAttempt>>): Either<List<ScormAttempt>, Throwable> =
        scormAttemptDao.getScormAttempts(scormAttemptIds)

    override suspend fun updateScormAttempt(scormAttempt: ScormAttempt): Either<Unit, Throwable> =
        scormAttemptDao.saveScormAttempt(scormAttempt)

    override suspend fun updateScormAttemptLastActivityId(scormAttemptId: Id<ScormAttempt>, lastActivityId: String): Either<Unit, Throwable> =
        scormAttemptDao.getScormAttempt(scormAttemptId).flatMap {
            // copy keeps every other field, so only the last activity id changes.
            scormAttemptDao.saveScormAttempt(it.copy(lastActivityId = lastActivityId))
        }

    override suspend fun updateScormAttemptData(scormAttemptId: Id<ScormAttempt>, data: String): Either<Unit, Throwable> =
        scormAttemptDao.getScormAttempt(scormAttemptId).flatMap {
            // The player commits {"activities": ...}; that part replaces the stored activities.
            val activities = (ScormJson.default.parseToJsonElement(data) as? JsonObject)?.get("activities")
            // When data is not a JSON object or has no activities key, the stored activities are
            // kept; for example, {"other":1} saves the attempt unchanged. A JSON null value is
            // stored as the text null. Malformed text makes parseToJsonElement throw.
            scormAttemptDao.saveScormAttempt(it.copy(activities = activities?.toString() ?: it.activities))
        }

    override suspend fun deleteScormAttempt(scormAttemptId: Id<ScormAttempt>): Either<Unit, Throwable> =
        scormAttemptDao.deleteScormAttempt(scormAttemptId)
}
