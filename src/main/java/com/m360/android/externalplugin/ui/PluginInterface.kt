/*
 * Exposes back-end operations to a plugin web page and returns a promise from each of them. The
 * methods run their work through doInBackground of the base class. Both repositories answer with
 * Either: First is the success value, Second a Throwable that rejects the promise. Two helpers
 * settle the common cases: settle for calls without data, and settleJson for calls whose value is
 * sent as text. Signatures and custom reactions are converted here, before they reach the page.
 */
package com.m360.android.externalplugin.ui

import android.util.Base64
import com.m360.mobile.externalplugin.core.ExternalPluginRepository
import com.m360.mobile.reactions.core.boundary.ReactionsCustomizationRepository
import com.m360.mobile.util.Either
import com.m360.mobile.util.toId
import de.andycandy.android.bridge.CallType
import de.andycandy.android.bridge.NativeCall
import de.andycandy.android.bridge.Promise
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The back-end services a plugin page reaches through the bridge (parent.pluginAPI.backendServices):
 * each call runs on [scope] and settles its promise with the JSON text of the reply (or nothing for
 * calls that only succeed or fail). Binary signatures cross the bridge as base64.
 */
class PluginInterface(
    private val repository: ExternalPluginRepository,
    private val reactionsCustomizationRepository: ReactionsCustomizationRepository,
    scope: CoroutineScope,
) : CoroutineJSInterface(NAME, scope) {

    /**
     * The options map from the page is handed to the repository as it arrives.
     */
    @NativeCall(CallType.FULL_PROMISE)
    fun requestEnrollmentInSessionWithClassrooms(sessionId: String, options: Map<String, Any?>): Promise<Unit> =
        doInBackground { promise -> promise.settle(repository.requestEnrollmentInSessionWithClassrooms(sessionId, options)) }

    @NativeCall(CallType.FULL_PROMISE)
    fun getSessionClassroomSlots(classroomId: String, sessionId: String): Promise<String> =
        doInBackground { promise -> promise.settleJson(repository.getSessionClassroomSlots(classroomId, sessionId)) }

    /**
     * NO_WRAP keeps the base64 text free of line breaks, so the page gets one continuous string.
     */
    @NativeCall(CallType.FULL_PROMISE)
    fun getLearnerSignature(attendanceSheetId: String, learnerId: String): Promise<String> =
        doInBackground { promise ->
            when (val result = repository.getLearnerSignature(attendanceSheetId, learnerId)) {
                is Either.First -> promise.resolve(Base64.encodeToString(result.value, Base64.NO_WRAP))
                is Either.Second -> promise.reject(result.value)
            }
        }

    /**
     * The page's base64 text is decoded with DEFAULT flags before the repository is called;
     * malformed input makes Base64.decode throw IllegalArgumentException before the repository is
     * reached.
     */
    @NativeCall(CallType.FULL_PROMISE)
    fun checkInLearnerAttendance(attendanceSheetId: String, learnerId: String, signature: String): Promise<Unit> =
        doInBackground { promise ->
            promise.settle(repository.checkInLearnerAttendance(attendanceSheetId, learnerId, Base64.decode(signature, Base64.DEFAULT)))
        }

    @NativeCall(CallType.FULL_PROMISE)
    fun getPathSession(pathSessionId: String): Promise<String> =
        doInBackground { promise -> promise.settleJson(repository.getPathSession(pathSessionId)) }

    @NativeCall(CallType.FULL_PROMISE)
    fun getPath(pathId: String): Promise<String> =
        doInBackground { promise -> promise.settleJson(repository.getPath(pathId)) }

    /**
     * body may be null; whatever the repository returns is resolved as its toString() text.
     */
    @NativeCall(CallType.FULL_PROMISE)
    fun callApi(httpMethod: String, path: String, body: String?): Promise<String> =
        doInBackground { promise -> promise.settleJson(repository.callApi(httpMethod, path, body)) }

    /** The company's reaction images of a group: {"companyId": ..., "mediaIds": {type: mediaId or null}}. */
    @NativeCall(CallType.FULL_PROMISE)
    fun getCustomReactions(groupId: String): Promise<String> =
        doInBackground { promise ->
            when (val result = reactionsCustomizationRepository.getCustomReactions(groupId.toId(), Duration.ZERO)) {
                is Either.First -> promise.resolve(
                    buildJsonObject {
                        // Ids are written as their raw values, so the page gets plain values
                        // instead of wrapped ids.
                        put("companyId", result.value.companyId.raw)
                        put(
                            "mediaIds",
                            buildJsonObject {
                                // Each map entry becomes a key named by the type's name; a type
                                // without a custom image is written as JSON null, so an entry
                                // whose media id is null gives that name mapped to null.
                                result.value.mediaIds.forEach { (type, mediaId) ->
                                    put(type.name, mediaId?.let { JsonPrimitive(it.raw) } ?: JsonNull)
                                }
                            },
                        )
                    }.toString(),
                )
                is Either.Second -> promise.reject(result.value)
            }
        }

    /**
     * For results without data: First resolves with Unit, and Second rejects with its Throwable.
     */
    private fun Promise<Unit>.settle(result: Either<Unit, Throwable>) = when (result) {
        is Either.First -> resolve(Unit)
        is Either.Second -> reject(result.value)
    }

    /**
     * Takes any success type and resolves with its toString(), so the page receives whatever text
     * that value produces.
     */
    private fun Promise<String>.settleJson(result: Either<*, Throwable>) = when (result) {
        is Either.First -> resolve(result.value.toString())
        is Either.Second -> reject(result.value)
    }

    private companion object {
        /**
         * Passed to the base class as the interface's name.
         */
        const val NAME = "pluginInterface"
    }
}
