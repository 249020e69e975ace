/*
 * Stand-in routes for SCORM content (the media record is MediaRoutes.kt's): the SCORM package a media
 * of type "scorm" holds (its "scorm" field: title, version, cam, activities, sharedData,
 * sharedObjectives; its "files": path in the package -> content), and the learner's SCORM attempts,
 * kept in "scormAttempts" under the id of the attempt they belong to (scorm, author and the runtime
 * fields the app sends).
 */
package stubs.apiserver

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

/** The fields of a SCORM attempt the app writes. */
private val scormFields = listOf("activities", "cam", "sharedData", "sharedObjectives", "lastActivityId")

fun ApiServer.scormRoutes() {
    // A file of the package by its path in it: where the player's iframe base URL points.
    route("GET", "medias/{id}/scorm/(.+)") { call ->
        (find("medias", call.params[0])?.get("files") as? JsonObject)?.string(call.params[1])
            ?.let { Reply(200, JsonPrimitive(it)) } ?: Reply(404, ApiServer.error("Unknown file"))
    }
    // The package; for one of the learner's attempts, with their SCORM attempt's data over it, completed once the attempt is closed.
    route("GET", "scorm/attempt/{scormId}", authenticated { call, user ->
        val media = courseMedia(call.params[0], user)?.takeIf { it.string("type") == "scorm" }
            ?: return@authenticated Reply(404, ApiServer.error("Unknown SCORM"))
        val attempt = call.query["attempt"]?.let { id ->
            scormAttemptOf(id, user)?.takeIf { scormOf(it) == media.string("_id") } ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        }
        val scorm = media["scorm"] as? JsonObject ?: JsonObject(emptyMap())
        val stored = attempt?.let { find("scormAttempts", it.string("_id")) }
        Reply(200, buildJsonObject {
            put("media", buildJsonObject {
                put("_id", media.string("_id"))
                put("company", media.string("company"))
                put("scorm", buildJsonObject { put("title", scorm.string("title")); put("version", scorm.string("version")) })
            })
            if (attempt != null) put("user", buildJsonObject { put("_id", user.string("_id")); put("name", user.string("name")) })
            scormFields.forEach { put(it, stored?.get(it) ?: scorm[it] ?: JsonNull) }
            attempt?.string("completedAt")?.let { put("completed", it) }
        })
    })
    // Keeps the fields sent (the content's commits send {"activities": ...}) in the attempt's SCORM attempt.
    route("PUT", "scorm/attempt/{attemptId}", authenticated { call, user ->
        val attempt = scormAttemptOf(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        val data = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_data"))
        val id = attempt.string("_id")!!
        if (find("scormAttempts", id) == null) {
            insert("scormAttempts", buildJsonObject { put("_id", id); put("scorm", scormOf(attempt)); put("author", user.string("_id")) })
        }
        update("scormAttempts", id) { stored -> stored.putAll(data.filterKeys { it in scormFields }) }
        Reply(200)
    })
}

/** A media that is an element of a course the learner may play. */
private fun ApiServer.courseMedia(id: String, user: JsonObject): JsonObject? =
    find("medias", id)?.takeIf {
        store["courses"].orEmpty().any { course ->
            id in course.ids("elements") &&
                (course.strings("groups").any { it in user.strings("groups") } || user.string("_id") in course.strings("assignedUsers"))
        }
    }

/** An attempt of the learner at a course with a SCORM. */
private fun ApiServer.scormAttemptOf(id: String, user: JsonObject): JsonObject? =
    find("attempts", id)?.takeIf { it.string("author") == user.string("_id") && scormOf(it) != null }

/** The id of the SCORM media among the attempt's elements. */
private fun ApiServer.scormOf(attempt: JsonObject): String? =
    attempt.ids("subsetElements").firstOrNull { find("medias", it)?.string("type") == "scorm" }

private fun JsonObject.strings(key: String): List<String> = (this[key] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }

private fun JsonObject.ids(key: String): List<String> = (this[key] as? JsonArray).orEmpty().mapNotNull { it.jsonObject.string("_id") }
