/*
 * Bridges the SCORM attempt repository to the platform through ScormApi. Reads decode an
 * ApiScormAttempt and map it to a ScormAttempt, encoding its JSON parts as strings. Writes go the
 * other way: they parse the stored strings back into JSON and send them in a PUT. Every result is
 * an Either, and batch reads and deletes always return a Failure without making any request.
 */
package com.m360.mobile.scorm.data

import com.m360.mobile.scorm.core.boundary.ScormAttemptRepository
import com.m360.mobile.scorm.core.entity.ScormAttempt
import com.m360.mobile.scorm.data.api.ScormApi
import com.m360.mobile.util.Either
import com.m360.mobile.util.Failure
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import com.m360.mobile.scorm.data.api.entity.ApiScormAttempt
import com.m360.mobile.util.Id
import com.m360.mobile.util.toId
import kotlinx.serialization.encodeToString

/**
 * Media fields take priority over the passed scormId, and a null attempt id falls back to an id
 * built from an empty string. The attempt counts as completed when the response has any non-null
 * completed value or when the caller passes true.
 */
private fun ApiScormAttempt.mapToScormAttempt(
    scormAttemptId: Id<ScormAttempt>?,
    scormId: String,
    isCompleted: Boolean,
) = ScormAttempt(
    attemptId = scormAttemptId ?: "".toId(),
    scormId = media?._id ?: scormId,
    activities = ScormJson.default.encodeToString(activities),
    cam = ScormJson.default.encodeToString(cam),
    companyId = media?.company,
    isCompleted = completed != null || isCompleted,
    lastActivityId = lastActivityId,
    sharedData = ScormJson.default.encodeToString(sharedData),
    sharedObjectives = ScormJson.default.encodeToString(sharedObjectives),
    null,
    title = media?.scorm?.title,
    userId = user?._id,
    userName = user?.name,
    version = media?.scorm?.version,
)

/**
 * SCORM attempts read from and written to the platform through [ScormApi].
 */
class NetworkScormAttemptRepository(
    private val scormApi: ScormApi,
) : ScormAttemptRepository {

    /**
     * With no attempt id, the platform answers with the SCORM package data alone.
     */
    override suspend fun getScormAttempt(scormAttemptId: Id<ScormAttempt>?, scormId: String): Either<ScormAttempt, Throwable> =
        scormApi.getScormAttempt(scormId, scormAttemptId?.raw).map {
            // Passing false means completion depends only on the response's completed field.
            it.mapToScormAttempt(scormAttemptId, scormId, isCompleted = false)
        }

    override suspend fun getScormAttempts(scormAttemptIds: List<Id<ScormAttempt>>): Either<List<ScormAttempt>, Throwable> =
        Failure(UnsupportedOperationException("The platform reads SCORM attempts one by one, with their SCORM id"))

    // Null strings are sent as JSON null. A stored string that is not valid JSON throws during
    // parsing before any request is made, and that exception is not wrapped in the Either.
    override suspend fun updateScormAttempt(scormAttempt: ScormAttempt): Either<Unit, Throwable> =
        scormApi.updateScormAttempt(
            scormAttempt.attemptId.raw,
            buildJsonObject {
                put("activities", scormAttempt.activities.toJsonElement())
                put("cam", scormAttempt.cam.toJsonElement())
                put("sharedData", scormAttempt.sharedData.toJsonElement())
                put("sharedObjectives", scormAttempt.sharedObjectives.toJsonElement())
                put("lastActivityId", JsonPrimitive(scormAttempt.lastActivityId))
            },
        ).map { }

    // The body holds only lastActivityId, so no other attempt fields are sent.
    override suspend fun updateScormAttemptLastActivityId(scormAttemptId: Id<ScormAttempt>, lastActivityId: String): Either<Unit, Throwable> =
        scormApi.updateScormAttempt(
            scormAttemptId.raw,
            buildJsonObject { put("lastActivityId", JsonPrimitive(lastActivityId)) },
        ).map { }

    // The whole data string becomes the request body, so it must parse as JSON or the parse throws
    // before the request.
    override suspend fun updateScormAttemptData(scormAttemptId: Id<ScormAttempt>, data: String): Either<Unit, Throwable> =
        scormApi.updateScormAttempt(scormAttemptId.raw, data.toJsonElement()).map { }

    override suspend fun deleteScormAttempt(scormAttemptId: Id<ScormAttempt>): Either<Unit, Throwable> =
        Failure(UnsupportedOperationException("SCORM attempts are not deleted on the platform"))

    private fun String?.toJsonElement(): JsonElement =
        this?.let { ScormJson.default.parseToJsonElement(it) } ?: JsonNull
}
