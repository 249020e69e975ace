/*
 * Stand-in routes for offline use: the course thumbnails a download stores, the upload of attempts
 * played offline (kept in "attempts" with "offline": true, their responses and time logs), and the
 * Rustici registrations, launch links and saved player configurations of attempts (fields
 * "registrationId" and "rusticiConfiguration" of the attempt).
 */
package stubs.apiserver

import java.time.Duration
import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

fun ApiServer.offlineRoutes() {
    mediaRoutes()
    offlineAttemptRoutes()
    rusticiRoutes()
}

private fun ApiServer.mediaRoutes() {
    // The course's thumbnail: its image record, for a course that exists.
    route("GET", "medias/medias/course/{id}") { call ->
        val course = find("courses", call.params[0]) ?: return@route Reply(404, ApiServer.error("Unknown course"))
        Reply(200, buildJsonObject {
            put("course", course.string("_id"))
            put("name", course.string("name"))
            put("image", course["image"] ?: JsonNull)
        })
    }
}

private fun ApiServer.offlineAttemptRoutes() {
    // An attempt played offline: kept as a completed attempt of its author, its time being the sum of its time logs.
    route("POST", "attempts/offline", authenticated { call, user ->
        val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_attempt"))
        if (body.string("author") != user.string("_id")) return@authenticated Reply(403, ApiServer.error("not_author"))
        val course = assignedCourse(body.string("course"), user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        val timelog = (body["timelog"] as? JsonArray).orEmpty().map { it as JsonObject }
        val seconds = timelog.sumOf { Duration.between(Instant.parse(it.string("started")), Instant.parse(it.string("ended"))).seconds }
        val attempt = insert("attempts", buildJsonObject {
            put("author", user.string("_id"))
            put("course", course.string("_id"))
            put("contextKey", body["contextKey"] ?: JsonObject(emptyMap()))
            put("programSession", body["programSession"] ?: JsonNull)
            put("options", body["options"] ?: JsonObject(emptyMap()))
            put("responses", body["responses"] ?: JsonArray(emptyList()))
            put("timelog", JsonArray(timelog))
            put("globalTime", seconds)
            put("lang", body["lang"] ?: JsonNull)
            put("offline", true)
            put("scorm", body["scorm"] ?: JsonPrimitive(false))
            put("activities", body["activities"] ?: JsonNull)
            put("completedAt", timelog.lastOrNull()?.string("ended") ?: Instant.now().toString())
        })
        Reply(200, buildJsonObject { put("_id", attempt.string("_id")) })
    })
}

private fun ApiServer.rusticiRoutes() {
    route("POST", "rustici/attempts/{id}/registration", authenticated { call, user ->
        val attempt = learnerAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        update("attempts", attempt.string("_id")!!) { it["registrationId"] = JsonPrimitive("reg-" + newId()) }
        Reply(200)
    })
    // Plain text: the link at which the platform's player plays the attempt's registration.
    route("GET", "rustici/attempts/{id}/launchLink", authenticated { call, user ->
        val attempt = learnerAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        val registration = attempt.string("registrationId") ?: return@authenticated Reply(400, ApiServer.error("no_registration"))
        Reply(200, JsonPrimitive("https://player.localhost/launch?registration=$registration&course=${attempt.string("course")}"))
    })
    route("GET", "rustici/attempts/{id}/configuration", authenticated { call, user ->
        val attempt = learnerAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        val configuration = attempt.string("rusticiConfiguration") ?: return@authenticated Reply(404, ApiServer.error("no_configuration"))
        Reply(200, JsonPrimitive(configuration))
    })
    // The configuration the offline player saved, for the attempt's own registration only.
    route("PUT", "rustici/attempts/{id}/configuration", authenticated { call, user ->
        val attempt = learnerAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        if (attempt.string("registrationId") != call.field("registrationId")) {
            return@authenticated Reply(409, ApiServer.error("registration_mismatch"))
        }
        update("attempts", attempt.string("_id")!!) { it["rusticiConfiguration"] = JsonPrimitive(call.field("legacyData")) }
        Reply(200)
    })
}

/** A course given to the learner, through one of their groups or directly. */
private fun ApiServer.assignedCourse(id: String?, user: JsonObject): JsonObject? =
    find("courses", id)?.takeIf { course ->
        val groups = (user["groups"] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }
        (course["groups"] as? JsonArray).orEmpty().any { it.jsonPrimitive.content in groups } ||
            (course["assignedUsers"] as? JsonArray).orEmpty().any { it.jsonPrimitive.content == user.string("_id") }
    }

private fun ApiServer.learnerAttempt(id: String, user: JsonObject): JsonObject? =
    find("attempts", id)?.takeIf { it.string("author") == user.string("_id") }

private fun JsonArray?.orEmpty(): List<kotlinx.serialization.json.JsonElement> = this ?: emptyList()
