/*
 * Stand-in routes for the signed-in user's own profile (editable fields, portrait and banner set
 * from an uploaded media), the user's platform roles and company, achievements, and the manager
 * dashboard. Uploaded media live in "medias" (owner, name, type, company, extension, file), each
 * user's progress in the company's achievements in "achievements" (user, type, index, status, score,
 * targetScore), the sessions a manager follows in "managedSessions" (name, endDate, manager,
 * successScore, learners: [{user, progress, score}]) and sent reminders in "reminders".
 */
package stubs.apiserver

import java.time.Instant
import java.util.Base64
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

private val editableFields = listOf("firstName", "lastName", "biography", "job", "organisationName", "phone", "twitterLink", "linkedInLink")

fun ApiServer.profileRoutes() {
    ownProfileRoutes()
    achievementRoutes()
    dashboardRoutes()
}

private fun ApiServer.ownProfileRoutes() {
    route("PUT", "users/me", authenticated { call, user ->
        val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_profile"))
        val updated = update("users", user.string("_id")!!) { fields ->
            editableFields.forEach { key -> body.string(key)?.let { fields[key] = JsonPrimitive(it) } }
            // The display name follows the first and last names once either is filled.
            val name = listOf(fields.text("firstName"), fields.text("lastName")).filter { it.isNotBlank() }.joinToString(" ")
            if (name.isNotBlank()) fields["name"] = JsonPrimitive(name)
            fields["modifiedAt"] = JsonPrimitive(Instant.now().toString())
        }!!
        Reply(200, JsonObject(updated - "password"))
    })
    // Only a media the user uploaded can become their portrait or banner.
    for (image in listOf("picture", "banner")) {
        route("PUT", "users/me/$image", authenticated { call, user ->
            val media = find("medias", call.field("mediaId"))
            if (media == null || media.string("owner") != user.string("_id")) return@authenticated Reply(404, ApiServer.error("Unknown media"))
            update("users", user.string("_id")!!) {
                it[image] = JsonPrimitive(media.string("_id"))
                it["modifiedAt"] = JsonPrimitive(Instant.now().toString())
            }
            Reply(200)
        })
    }
    // The upload is recorded as a media of its sender, in the sender's company, with the form's
    // "type" and the "upload" part's file (its content type and bytes), served as seeded media are.
    route("POST", "medias/upload", authenticated { call, user ->
        val parts = multipartOf(call.raw)
        val upload = parts["upload"] ?: return@authenticated Reply(400, ApiServer.error("missing_upload"))
        val fileName = Regex("filename=\"([^\"]*)\"").find(upload.first)?.groupValues?.get(1).orEmpty()
        val fileType = Regex("(?im)^Content-Type:\\s*(\\S+)").find(upload.first)?.groupValues?.get(1) ?: "application/octet-stream"
        val media = insert("medias", buildJsonObject {
            put("owner", user.string("_id"))
            put("name", fileName)
            put("type", parts["type"]?.second?.decodeToString())
            put("company", user.companies().firstOrNull())
            put("extension", fileName.substringAfterLast('.', ""))
            put("file", buildJsonObject { put("type", fileType); put("base64", Base64.getEncoder().encodeToString(upload.second)) })
            put("createdAt", Instant.now().toString())
            put("modifiedAt", Instant.now().toString())
        })
        Reply(200, buildJsonObject { put("_id", media.string("_id")) })
    })
    route("GET", "platform", authenticated { _, user ->
        val userId = user.string("_id")
        val company = find("companies", user.companies().firstOrNull())
        Reply(200, buildJsonObject {
            put("isAdminOrOwnerOfAtLeastOneGroup", user.ids("administratedGroups").isNotEmpty())
            put("isManager", store["managedSessions"].orEmpty().any { it.string("manager") == userId })
            put("rootGroupId", company?.string("rootGroupId") ?: user.ids("groups").firstOrNull().orEmpty())
        })
    })
    // What the app reads at start from the company's settings: whether skills are hidden.
    route("GET", "platform/init/mobile", authenticated { _, user ->
        Reply(200, buildJsonObject { put("hideSkills", find("companies", user.companies().firstOrNull())?.string("hideSkills") == "true") })
    })
    // What waits for the user: assessments to make, answers to correct, and their own answers to retry.
    route("GET", "platform/notifs", authenticated { _, user ->
        val userId = user.string("_id")
        val toAssess = { it: JsonObject -> it.string("success") == null && userId in it.ids("assessors") }
        Reply(200, buildJsonObject {
            put("nbAssessmentsTodo", store["programAssessments"].orEmpty().count(toAssess) + store["pathAssessments"].orEmpty().count(toAssess))
            put("nbCorrectionsTodo", store["corrections"].orEmpty().count { it.string("toAssess") == "true" && userId in it.ids("reviewers") })
            put("nbQuestionsToRetry", store["corrections"].orEmpty().count { correction ->
                correction.string("author") == userId && correction.ids("submissions").lastOrNull()?.let { find("submissions", it) }?.string("status") == "toRetry"
            })
        })
    })
    // The push notifications key of the user's device, kept on the user.
    route("POST", "users/me/batchApiKey", authenticated { call, user ->
        val key = call.field("batchApiKey") ?: return@authenticated Reply(400, ApiServer.error("missing_key"))
        update("users", user.string("_id")!!) { it["batchApiKey"] = JsonPrimitive(key) }
        Reply(200)
    })
    route("GET", "companies", authenticated { _, user ->
        find("companies", user.companies().firstOrNull())?.let { Reply(200, it) } ?: Reply(404, ApiServer.error("Unknown company"))
    })
}

private fun ApiServer.achievementRoutes() {
    route("GET", "users/{userId}/achievements", authenticated { call, user ->
        val owner = find("users", call.params[0])
        if (owner == null || owner.companies().none { it in user.companies() }) return@authenticated Reply(404, ApiServer.error("Unknown user"))
        // The company's achievements (the levels its users have, by type and index) with the owner's own
        // progress: a level the owner has no record of is unlocked at index 0 and locked above, with no score.
        val levels = store["achievements"].orEmpty()
            .filter { level -> find("users", level.string("user"))?.companies().orEmpty().any { it in owner.companies() } }
            .distinctBy { it.string("type") to it.string("index") }
        val achievements = levels.map { level ->
            store["achievements"].orEmpty().firstOrNull {
                it.string("user") == call.params[0] && it.string("type") == level.string("type") && it.string("index") == level.string("index")
            } ?: JsonObject(level + ("status" to JsonPrimitive(if (level.string("index") == "0") "unlocked" else "locked")) + ("score" to JsonPrimitive(0)))
        }
        Reply(200, JsonArray(achievements.map { JsonObject(it - "_id" - "user") }))
    })
}

private fun ApiServer.dashboardRoutes() {
    route("GET", "dashboard/sessions", authenticated { _, user ->
        val sessions = store["managedSessions"].orEmpty().filter { it.string("manager") == user.string("_id") }
        Reply(200, JsonArray(sessions.map { apiSession(it) }))
    })
    route("GET", "dashboard/sessions/{id}", authenticated { call, user ->
        val session = managedSession(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown session"))
        val learners = session.learners()
        val finished = learners.filter { it.number("progress") >= 100 }
        val succeeded = finished.filter { it.number("score") >= session.number("successScore") }
        Reply(200, buildJsonObject {
            put("session", apiSession(session))
            put("completionRate", if (learners.isEmpty()) 0f else finished.size.toFloat() / learners.size)
            put("successRate", if (learners.isEmpty()) 0f else succeeded.size.toFloat() / learners.size)
        })
    })
    route("GET", "dashboard/sessions/{id}/users", authenticated { call, user ->
        val session = managedSession(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown session"))
        Reply(200, JsonArray(session.learners().map { learner ->
            buildJsonObject {
                put("user", learner.string("user"))
                put("name", find("users", learner.string("user"))?.string("name").orEmpty())
                put("progress", learner.number("progress"))
                put("score", learner.number("score"))
            }
        }))
    })
    // Only learners of the session can be reminded, and a reminder names at least one.
    route("POST", "dashboard/sessions/{id}/reminders", authenticated { call, user ->
        val session = managedSession(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown session"))
        val users = (call.body as? JsonObject)?.ids("users").orEmpty()
        val learners = session.learners().mapNotNull { it.string("user") }
        if (users.isEmpty() || users.any { it !in learners }) return@authenticated Reply(400, ApiServer.error("not_a_learner"))
        insert("reminders", buildJsonObject {
            put("sessionId", session.string("_id"))
            put("from", user.string("_id"))
            put("users", JsonArray(users.map(::JsonPrimitive)))
            put("sentAt", Instant.now().toString())
        })
        Reply(200)
    })
}

private fun ApiServer.managedSession(id: String, user: JsonObject): JsonObject? =
    find("managedSessions", id)?.takeIf { it.string("manager") == user.string("_id") }

/** Learners who have not started have no progress; those who have not finished are on their way. */
private fun apiSession(session: JsonObject) = buildJsonObject {
    val learners = session.learners()
    put("_id", session.string("_id"))
    put("name", session.string("name"))
    put("endDate", session.string("endDate"))
    put("learnersCount", learners.size)
    put("learnersToStart", JsonArray(learners.filter { it.number("progress") == 0 }.map { JsonPrimitive(it.string("user")) }))
    put("learnersToFinish", JsonArray(learners.filter { it.number("progress") in 1..99 }.map { JsonPrimitive(it.string("user")) }))
}

private fun JsonObject.learners(): List<JsonObject> = (this["learners"] as? JsonArray).orEmpty().filterIsInstance<JsonObject>()

private fun JsonObject.ids(key: String): List<String> = (this[key] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content }

private fun JsonObject.number(key: String): Int = (this[key] as? JsonPrimitive)?.intOrNull ?: 0

private fun Map<String, kotlinx.serialization.json.JsonElement>.text(key: String): String =
    (this[key] as? JsonPrimitive)?.takeIf { it !is kotlinx.serialization.json.JsonNull }?.content.orEmpty()

/** The parts of a multipart form by name: each part's headers and its bytes. The boundary is the body's first line. */
internal fun multipartOf(body: ByteArray): Map<String, Pair<String, ByteArray>> {
    val text = String(body, Charsets.ISO_8859_1)
    val boundary = text.substringBefore("\r\n")
    return text.split(boundary).drop(1).filter { it.contains("\r\n\r\n") }.associate { part ->
        val headers = part.substringBefore("\r\n\r\n")
        val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        (Regex("(?<!file)name=\"?([^\";\r\n]+)").find(headers)?.groupValues?.get(1).orEmpty()) to (headers to content.toByteArray(Charsets.ISO_8859_1))
    }
}
