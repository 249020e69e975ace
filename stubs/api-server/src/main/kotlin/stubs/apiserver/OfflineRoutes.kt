/*
 * Stand-in routes for offline use: the course thumbnails a download stores, the upload of attempts
 * played offline (kept in "attempts" with "offline": true, their responses and time logs), and the
 * Rustici registrations, launch links and saved player configurations of attempts (fields
 * "registrationId" and "rusticiConfiguration" of the attempt).
 */
package stubs.apiserver

import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.Instant
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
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
    sharedModeRoutes()
    // Whether the course plays offline in the language asked: an internal course with elements, in its own language,
    // or a Rustici course imported in that language.
    route("GET", "courses/{id}/canBeOffline", authenticated { call, user ->
        val course = assignedCourse(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        Reply(200, buildJsonObject {
            put("_id", course.string("_id"))
            put("canBeOffline", when (course.courseType()) {
                "internal" -> (course["elements"] as? JsonArray).orEmpty().isNotEmpty() && call.query["lang"] == course.string("lang")
                "standardLearningContent" -> (course["importJobs"] as? JsonObject)?.string(call.query["lang"].orEmpty()) == "COMPLETE"
                else -> false
            })
        })
    })
}

/**
 * What a shared device of the user's company keeps: the company's courses and program sessions made
 * available offline (their "offlinedAt"), its groups and its users; and the ids of all its trainings.
 */
private fun ApiServer.sharedModeRoutes() {
    fun companyOf(training: JsonObject) = training.string("company") ?: find("users", training.string("author"))?.companies()?.firstOrNull()
    fun trainings(type: String, company: String?) = store[type].orEmpty().filter { companyOf(it) == company }
    fun ids(trainings: List<JsonObject>) = JsonArray(trainings.map { JsonPrimitive(it.string("_id")) })
    route("GET", "offline/visible", authenticated { _, user ->
        val company = user.companies().firstOrNull()
        Reply(200, buildJsonObject {
            put("courses", JsonArray(trainings("courses", company).filter { it.string("offlinedAt") != null }.map { course ->
                buildJsonObject { put("_id", course.string("_id")); put("offlinedAt", course.string("offlinedAt")); put("groups", course["groups"] ?: JsonArray(emptyList())) }
            }))
            put("userIds", ids(store["users"].orEmpty().filter { company in it.companies() }))
            put("groups", JsonArray(store["groups"].orEmpty().filter { it.string("companyId") == company }.map { group ->
                buildJsonObject { put("_id", group.string("_id")); put("name", group.string("name")) }
            }))
            put("programSessions", JsonArray(trainings("programSessions", company).filter { it.string("offlinedAt") != null }.map { session ->
                buildJsonObject {
                    put("_id", session.string("_id")); put("offlinedAt", session.string("offlinedAt"))
                    put("groups", session["groups"] ?: JsonArray(emptyList())); put("users", session["assignedUsers"] ?: JsonArray(emptyList()))
                }
            }))
        })
    })
    // The accounts of the company's users, for signing in on the shared device.
    route("POST", "offline/shared/usersInfo", authenticated { call, user ->
        val ids = (call.body as? JsonObject)?.get("userIds") as? JsonArray
        val users = ids.orEmpty().mapNotNull { find("users", it.jsonPrimitive.content) }.filter { it.companies().any { company -> company in user.companies() } }
        Reply(200, JsonArray(users.map { account ->
            buildJsonObject {
                put("_id", account.string("_id")); put("mail", account.string("mail")); put("name", account.string("name"))
                put("groupIds", account["groups"] ?: JsonArray(emptyList())); put("crypt", account.string("crypt"))
            }
        }))
    })
    route("GET", "offline/allIds", authenticated { _, user ->
        val company = user.companies().firstOrNull()
        Reply(200, buildJsonObject {
            put("courseIds", ids(trainings("courses", company)))
            put("programSessionIds", ids(trainings("programSessions", company)))
        })
    })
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
    // The import of a Rustici course in one language: its "importJobs" keep a status by language.
    route("GET", "courses/{id}/importJobStatus", authenticated { call, user ->
        val course = assignedCourse(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        val status = (course["importJobs"] as? JsonObject)?.string(call.query["lang"].orEmpty())
            ?: return@authenticated Reply(404, ApiServer.error("no_import_job"))
        Reply(200, buildJsonObject { put("status", status) })
    })
    route("POST", "rustici/attempts/{id}/registration", authenticated { call, user ->
        val attempt = learnerAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        update("attempts", attempt.string("_id")!!) { it["registrationId"] = JsonPrimitive("reg-" + newId()) }
        Reply(200)
    })
    // The platform's status of the attempt's registration, read again from the player.
    route("PUT", "rustici/attempts/{id}/refresh", authenticated { call, user ->
        val attempt = learnerAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        Reply(200, buildJsonObject { put("status", if (attempt.string("completedAt") == null) "inProgress" else "completed") })
    })
    // Plain text: the link at which the platform's player plays the attempt's registration; for a
    // Rustici course, the launch page below.
    route("GET", "rustici/attempts/{id}/launchLink", authenticated { call, user ->
        val attempt = learnerAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        val registration = attempt.string("registrationId") ?: return@authenticated Reply(400, ApiServer.error("no_registration"))
        if (find("courses", attempt.string("course"))?.string("type") == "standardLearningContent") {
            return@authenticated Reply(200, JsonPrimitive("$baseUrl/rustici/registrations/$registration/launch"))
        }
        Reply(200, JsonPrimitive("https://player.localhost/launch?registration=$registration&course=${attempt.string("course")}"))
    })
    // The player's page of a registration (its id is the key, as in a launch link): the entry page of
    // the course's content, its first media's "index.html".
    route("GET", "rustici/registrations/{id}/launch") { call ->
        val attempt = findBy("attempts", "registrationId", call.params[0]) ?: return@route Reply(404, ApiServer.error("Unknown registration"))
        val media = find("medias", (find("courses", attempt.string("course"))?.get("elements") as? JsonArray)?.firstOrNull()?.let { (it as JsonObject).string("_id") })
        val page = (media?.get("files") as? JsonObject)?.string("index.html") ?: return@route Reply(404, ApiServer.error("No launch page"))
        Reply(200, file = "text/html" to page.encodeToByteArray())
    }
    // The offline player: a stand-in, not Rustici's player. Its home page (modern.html, where the app opens it) opens
    // the launch file of the learner's downloaded Rustici course (rustici/courses/<course id>/index.html beside it).
    route("GET", "courses/standardLearningContent/player/zip", authenticated { _, user ->
        val courses = store["courses"].orEmpty().filter { it.string("type") == "standardLearningContent" }.mapNotNull { assignedCourse(it.string("_id"), user) }
        val links = courses.joinToString("") { "<li><a href=\"../courses/${it.string("_id")}/index.html\">${it.string("name")}</a></li>" }
        val page = "<html><!-- Stand-in for the Rustici offline player: it opens the course's launch file. --><body><ul>$links</ul>" +
            "<script>var a = document.querySelector('a'); if (a) location.replace(a.href);</script></body></html>"
        Reply(200, file = "application/zip" to zipOf(mapOf("modern.html" to page)))
    })
    route("GET", "rustici/player/version", authenticated { _, _ -> Reply(200, JsonPrimitive(RUSTICI_PLAYER_VERSION)) })
    // A Rustici course's content in one language, zipped: the files of its media.
    route("GET", "courses/{id}/standardLearningContent/zip", authenticated { call, user ->
        val course = assignedCourse(call.params[0], user)?.takeIf { (it["importJobs"] as? JsonObject)?.string(call.query["lang"].orEmpty()) == "COMPLETE" }
            ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        val media = find("medias", (course["elements"] as? JsonArray)?.firstOrNull()?.let { (it as JsonObject).string("_id") })
        val files = (media?.get("files") as? JsonObject).orEmpty().mapValues { it.value.jsonPrimitive.content }
        Reply(200, file = "application/zip" to zipOf(files))
    })
    // The version of each Rustici course asked for that is imported in the language: its "version", 1 by default.
    route("GET", "rustici/courses/versions", authenticated { call, user ->
        val lang = call.query["lang"].orEmpty()
        val courses = call.query["ids"].orEmpty().split(',').mapNotNull { assignedCourse(it, user) }
            .filter { (it["importJobs"] as? JsonObject)?.string(lang) == "COMPLETE" }
        Reply(200, buildJsonObject {
            put("courses", JsonArray(courses.map { buildJsonObject { put("_id", it.string("_id")); put("lang", lang); put("version", it.string("version")?.toInt() ?: 1) } }))
        })
    })
    route("GET", "rustici/attempts/{id}/configuration", authenticated { call, user ->
        val attempt = learnerAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        if (attempt.string("registrationId") == null) return@authenticated Reply(404, ApiServer.error("no_registration"))
        // A new registration has no saved configuration yet: it starts empty.
        Reply(200, JsonPrimitive(attempt.string("rusticiConfiguration").orEmpty()))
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

/** A course's kind: its "type" (standardLearningContent...), else external or internal. */
internal fun JsonObject.courseType(): String = string("type") ?: if (string("external") == "true") "external" else "internal"

/** The version of the stand-in offline player served above. */
private const val RUSTICI_PLAYER_VERSION = "stand-in-1"

private fun zipOf(files: Map<String, String>): ByteArray = ByteArrayOutputStream().also { bytes ->
    ZipOutputStream(bytes).use { zip -> files.forEach { (path, content) -> zip.putNextEntry(ZipEntry(path)); zip.write(content.encodeToByteArray()); zip.closeEntry() } }
}.toByteArray()

private fun JsonObject?.orEmpty(): Map<String, kotlinx.serialization.json.JsonElement> = this ?: emptyMap()

private fun JsonArray?.orEmpty(): List<kotlinx.serialization.json.JsonElement> = this ?: emptyList()
