/*
 * Stand-in routes for learning paths, their sessions and classroom slots, attendance sheets,
 * program sessions and templates, certificates and the user's external links.
 * A path's sessions are in "pathSessions" (pathId, groupId, inCatalog, selfEnroll, seats,
 * registrationRequest, startDate, endDate); a learner's enrolment in "pathEnrollments" (userId,
 * pathId, sessionId, lang, selfEnrolled, enrolledAt), pending requests in "pathEnrollmentRequests".
 * Classroom slots ("classroomSlots") keep their "registrations" (userId, status, rsvp); attendance
 * sheets ("attendanceSheets") their slotId, secret code, whether they are open and the signatures.
 */
package stubs.apiserver

import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

fun ApiServer.pathRoutes() {
    learningPathRoutes()
    pathSessionRoutes()
    classroomRoutes()
    attendanceSignatureRoutes()
    programRoutes()
    certificateRoutes()
    route("GET", "users/me/externalLinks", authenticated { _, user ->
        val links = store["externalLinks"].orEmpty().filter { link ->
            link.string("companyId") in user.companies() &&
                (link.list("groups").isEmpty() || link.list("groups").any { it in user.list("groups") })
        }
        Reply(200, JsonArray(links.map { JsonObject(it - "_id" - "companyId" - "groups") }))
    })
}

private fun ApiServer.learningPathRoutes() {
    route("GET", "paths/{id}", authenticated { call, _ ->
        find("paths", call.params[0])?.let { Reply(200, JsonObject(it - "groups" - "assignedUsers" - "views" - "skills" - "requirements")) }
            ?: Reply(404, ApiServer.error("Unknown path"))
    })
    route("GET", "paths/{id}/learners/{userId}/tracking", authenticated { call, user ->
        val path = find("paths", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown path"))
        if (call.params[1] != user.string("_id")) return@authenticated Reply(403, ApiServer.error("not_allowed"))
        val enrollment = enrollmentOf(user, path)
        val steps = path.objects("steps")
        val trackings = steps.map { stepTracking(it, user, enrollment) }
        val required = steps.indices.filter { !steps[it].flag("optional") }
        val done = required.count { trackings[it].string("done") == "true" }
        val session = find("pathSessions", enrollment?.string("sessionId"))
        val certification = store["certifications"].orEmpty().firstOrNull { cert ->
            cert.string("userId") == user.string("_id") && find("certificateOutlines", cert.string("outlineId"))?.string("pathId") == path.string("_id")
        }
        Reply(200, buildJsonObject {
            put("pathId", path.string("_id"))
            put("sessionId", enrollment?.string("sessionId"))
            put("learnerId", user.string("_id"))
            put("status", buildJsonObject {
                put("type", when {
                    required.isNotEmpty() && done == required.size -> "completed"
                    session?.string("endDate")?.let { Instant.parse(it) < Instant.now() } == true -> "late"
                    else -> "onTime"
                })
            })
            put("enrolled", enrollment != null)
            put("selfEnrolled", enrollment?.flag("selfEnrolled") == true)
            put("progress", if (required.isEmpty()) 0 else done * 100 / required.size)
            put("steps", JsonArray(trackings.map { JsonObject(it - "done") }))
            put("enrolledAt", enrollment?.string("enrolledAt"))
            put("certification", certification?.let { cert -> buildJsonObject { put("uid", cert["uid"] ?: JsonNull) } } ?: JsonNull)
        })
    })
    route("GET", "paths/{id}/learners/{userId}/accessibility", authenticated { call, user ->
        val path = find("paths", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown path"))
        if (call.params[1] != user.string("_id")) return@authenticated Reply(403, ApiServer.error("not_allowed"))
        val enrollment = enrollmentOf(user, path)
        val requirements = path.objects("requirements").map { requirement ->
            val record = recordOf(user, requirement.string("_id"))
            buildJsonObject {
                put("requirement", requirement)
                put("result", if (record?.string("completedAt") != null) JsonPrimitive("successful") else JsonNull)
            }
        }
        val requirementsMet = requirements.all { it["result"] != JsonNull }
        Reply(200, buildJsonObject {
            put("requirements", JsonArray(requirements))
            put("steps", JsonArray(path.objects("steps").map { step ->
                val opensAt = enrollment?.let { opensAt(step, it) }
                val reason = when {
                    enrollment == null -> "not-enrolled"
                    !requirementsMet -> "requirements-not-met"
                    opensAt != null && opensAt > Instant.now() -> "not-available"
                    else -> null
                }
                buildJsonObject {
                    put("step", trackedStep(step))
                    put("accessible", reason == null)
                    put("reason", reason)
                    // A program template step opens the learner's program session of that template.
                    if (step.string("type") == "programTemplate") put("sessionId", store["programSessions"].orEmpty().firstOrNull {
                        it.string("template") == step.string("programTemplateId") && user.string("_id") in it.list("assignedUsers")
                    }?.string("_id"))
                }
            }))
        })
    })
    route("GET", "paths/{id}/homeSessions", authenticated { call, user ->
        val path = find("paths", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown path"))
        val enrollment = enrollmentOf(user, path)
        val sessions = store["pathSessions"].orEmpty().filter { session ->
            session.string("pathId") == path.string("_id") && (session.string("_id") == enrollment?.string("sessionId") ||
                (session.flag("inCatalog") && session.string("groupId") in user.list("groups")))
        }
        val mostRelevant = sessions.firstOrNull { it.string("_id") == enrollment?.string("sessionId") }
        Reply(200, buildJsonObject {
            put("sessions", JsonArray(sessions.map { apiPathSession(it, user) }))
            put("mostRelevantSession", mostRelevant?.let { apiPathSession(it, user) } ?: JsonNull)
        })
    })
    // Plain text: the language of the learner's enrolment, else the path's default language.
    route("GET", "globalization/bestPathLang", authenticated { call, user ->
        val path = find("paths", call.query["pathId"]) ?: return@authenticated Reply(404, ApiServer.error("Unknown path"))
        Reply(200, JsonPrimitive(enrollmentOf(user, path)?.string("lang") ?: path.string("defaultLang") ?: path.string("sourceLang")))
    })
}

private fun ApiServer.pathSessionRoutes() {
    route("POST", "paths/sessions/{id}/selfEnroll", authenticated { call, user ->
        val session = find("pathSessions", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown session"))
        val path = find("paths", session.string("pathId"))!!
        val lang = call.field("lang")
        val seats = session.string("seats")?.toIntOrNull()
        when {
            !session.flag("inCatalog") || !session.flag("selfEnroll") || session.string("groupId") !in user.list("groups") ->
                Reply(403, ApiServer.error("self_enrollment_disabled"))
            runningStatus(session) == "ended" -> Reply(403, ApiServer.error("session_ended"))
            enrollmentOf(user, path) != null -> Reply(409, ApiServer.error("already_enrolled"))
            seats != null && enrolledCount(session) >= seats -> Reply(403, ApiServer.error("session_full"))
            lang !in publishedLangs(path) -> Reply(400, ApiServer.error("unavailable_lang"))
            else -> {
                insert("pathEnrollments", buildJsonObject {
                    put("userId", user.string("_id")); put("pathId", path.string("_id")); put("sessionId", session.string("_id"))
                    put("lang", lang); put("selfEnrolled", true); put("enrolledAt", Instant.now().toString())
                })
                store["pathEnrollmentRequests"]?.removeAll { it.string("userId") == user.string("_id") && it.string("pathId") == path.string("_id") }
                Reply(200)
            }
        }
    })
    route("POST", "paths/sessions/{id}/requestEnrollment", authenticated { call, user ->
        val session = find("pathSessions", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown session"))
        val path = find("paths", session.string("pathId"))!!
        when {
            session.string("registrationRequest") in listOf(null, "disabled") -> Reply(403, ApiServer.error("registration_request_disabled"))
            enrollmentOf(user, path) != null -> Reply(409, ApiServer.error("already_enrolled"))
            requestOf(user, session) != null -> Reply(409, ApiServer.error("request_already_sent"))
            else -> {
                insert("pathEnrollmentRequests", buildJsonObject {
                    put("userId", user.string("_id")); put("pathId", path.string("_id")); put("sessionId", session.string("_id"))
                    put("status", "pending"); put("requestedAt", Instant.now().toString())
                })
                Reply(200)
            }
        }
    })
    route("POST", "paths/sessions/{id}/cancelEnrollmentRequest", authenticated { call, user ->
        val session = find("pathSessions", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown session"))
        val request = requestOf(user, session)?.takeIf { it.string("status") == "pending" }
            ?: return@authenticated Reply(404, ApiServer.error("no_pending_request"))
        store["pathEnrollmentRequests"]?.remove(request)
        Reply(200)
    })
    route("POST", "paths/sessions/{id}/withdraw", authenticated { call, user ->
        val enrollment = store["pathEnrollments"].orEmpty()
            .firstOrNull { it.string("userId") == user.string("_id") && it.string("sessionId") == call.params[0] }
            ?: return@authenticated Reply(404, ApiServer.error("not_enrolled"))
        if (!enrollment.flag("selfEnrolled")) return@authenticated Reply(403, ApiServer.error("enrolled_by_an_admin"))
        store["pathEnrollments"]?.remove(enrollment)
        slotsOf(sessionId = call.params[0]).forEach { slot ->
            update("classroomSlots", slot.string("_id")!!) { it["registrations"] = JsonArray(slot.objects("registrations").filter { r -> r.string("userId") != user.string("_id") }) }
        }
        Reply(200)
    })
    route("PUT", "paths/sessions/{id}/lang", authenticated { call, user ->
        val enrollment = store["pathEnrollments"].orEmpty()
            .firstOrNull { it.string("userId") == user.string("_id") && it.string("sessionId") == call.params[0] }
            ?: return@authenticated Reply(403, ApiServer.error("not_enrolled"))
        val lang = call.field("lang")
        if (lang !in publishedLangs(find("paths", enrollment.string("pathId"))!!)) return@authenticated Reply(400, ApiServer.error("unavailable_lang"))
        update("pathEnrollments", enrollment.string("_id")!!) { it["lang"] = JsonPrimitive(lang) }
        Reply(200)
    })
}

private fun ApiServer.classroomRoutes() {
    route("GET", "classrooms/{id}/slots", authenticated { call, user ->
        find("classrooms", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown classroom"))
        val slots = slotsOf(classroomId = call.params[0], sessionId = call.query["sessionId"])
        Reply(200, JsonArray(slots.map { apiSlot(it, user) }))
    })
    route("GET", "paths/sessions/{sessionId}/classrooms/{classroomId}/learnerslots", authenticated { call, user ->
        val classroom = find("classrooms", call.params[1]) ?: return@authenticated Reply(404, ApiServer.error("Unknown classroom"))
        if (store["pathEnrollments"].orEmpty().none { it.string("userId") == user.string("_id") && it.string("sessionId") == call.params[0] }) {
            return@authenticated Reply(403, ApiServer.error("not_enrolled"))
        }
        Reply(200, buildJsonObject {
            put("classroomId", classroom.string("_id"))
            put("name", classroom.string("name"))
            put("slots", JsonArray(slotsOf(classroomId = call.params[1], sessionId = call.params[0]).map { slot ->
                val status = registrationOf(slot, user)?.string("status") ?: "notRegistered"
                buildJsonObject {
                    slot.copy("_id", "classroomId", "startDate", "endDate", "virtual", "location", "medias", "message", "name", "team").forEach { (k, v) -> put(k, v) }
                    put("isFull", isFull(slot))
                    put("status", status)
                    put("reportedDuration", if (status == "attended") hoursOf(slot) else 0.0)
                }
            }))
        })
    })
    route("PUT", "classrooms/slots/{id}/register", authenticated { call, user ->
        val slot = find("classroomSlots", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown slot"))
        val sessionId = call.field("sessionId")
        when {
            sessionId != slot.string("sessionId") -> Reply(400, ApiServer.error("slot_not_in_session"))
            store["pathEnrollments"].orEmpty().none { it.string("userId") == user.string("_id") && it.string("sessionId") == sessionId } ->
                Reply(403, ApiServer.error("not_enrolled"))
            registrationOf(slot, user) != null -> Reply(200)
            isFull(slot) -> Reply(403, ApiServer.error("slot_full"))
            else -> {
                // A learner holds one slot per classroom and session: choosing one gives up the other.
                slotsOf(classroomId = slot.string("classroomId"), sessionId = sessionId).forEach { other ->
                    update("classroomSlots", other.string("_id")!!) {
                        it["registrations"] = JsonArray(other.objects("registrations").filter { r -> r.string("userId") != user.string("_id") })
                    }
                }
                val current = find("classroomSlots", slot.string("_id"))!!
                update("classroomSlots", slot.string("_id")!!) {
                    it["registrations"] = JsonArray(current.objects("registrations") + buildJsonObject {
                        put("userId", user.string("_id")); put("status", "enrolled")
                    })
                }
                Reply(200)
            }
        }
    })
    route("PUT", "classrooms/slots/{id}/rsvp", authenticated { call, user ->
        val slot = find("classroomSlots", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown slot"))
        val going = call.field("going")
        when {
            registrationOf(slot, user) == null -> Reply(403, ApiServer.error("not_registered"))
            going !in listOf("yes", "no") -> Reply(400, ApiServer.error("invalid_answer"))
            else -> {
                update("classroomSlots", slot.string("_id")!!) {
                    it["registrations"] = JsonArray(slot.objects("registrations").map { r ->
                        if (r.string("userId") != user.string("_id")) r
                        else JsonObject(r + ("rsvp" to buildJsonObject { put("going", going); put("lastUpdatedAt", Instant.now().toString()) }))
                    })
                }
                Reply(200)
            }
        }
    })
    route("GET", "classrooms/attendanceSheets/{id}", authenticated { call, user ->
        val sheet = find("attendanceSheets", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown attendance sheet"))
        val slot = find("classroomSlots", sheet.string("slotId"))!!
        if (registrationOf(slot, user) == null) return@authenticated Reply(403, ApiServer.error("not_registered"))
        Reply(200, buildJsonObject {
            put("_id", sheet.string("_id"))
            put("slot", JsonObject(slot.copy("name", "startDate", "endDate", "team", "location", "virtual")))
        })
    })
    route("PUT", "classrooms/attendanceSheets/{id}/checkIn", authenticated { call, user ->
        val sheet = find("attendanceSheets", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown attendance sheet"))
        val slot = find("classroomSlots", sheet.string("slotId"))!!
        when {
            registrationOf(slot, user) == null -> Reply(404, ApiServer.error("not_on_this_sheet"))
            !sheet.flag("open") -> Reply(403, ApiServer.error("check_in_closed"))
            call.field("code") != sheet.string("code") -> Reply(400, ApiServer.error("wrong_code"))
            else -> {
                update("attendanceSheets", sheet.string("_id")!!) {
                    it["signatures"] = JsonArray(sheet.objects("signatures").filter { s -> s.string("userId") != user.string("_id") } +
                        buildJsonObject { put("userId", user.string("_id")); put("signedAt", Instant.now().toString()) })
                }
                update("classroomSlots", slot.string("_id")!!) {
                    it["registrations"] = JsonArray(slot.objects("registrations").map { r ->
                        if (r.string("userId") == user.string("_id")) JsonObject(r + ("status" to JsonPrimitive("attended"))) else r
                    })
                }
                Reply(200)
            }
        }
    })
}

/**
 * The classroom plugin's attendance calls: a trainer of the slot (on its "team") checks a learner in
 * with the learner's signature (a multipart "upload", its image kept base64 in the signature), and
 * reads it back.
 */
private fun ApiServer.attendanceSignatureRoutes() {
    route("PUT", "classrooms/attendanceSheets/{id}/learner/{learnerId}/checkIn", authenticated { call, user ->
        val sheet = find("attendanceSheets", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown attendance sheet"))
        val slot = find("classroomSlots", sheet.string("slotId"))!!
        val learner = slot.objects("registrations").firstOrNull { it.string("userId") == call.params[1] }
        val signature = multipartOf(call.raw).values.firstOrNull()?.second
        when {
            user.string("_id") !in slot.list("team") && user.string("_id") != call.params[1] -> Reply(403, ApiServer.error("not_a_trainer"))
            learner == null -> Reply(404, ApiServer.error("not_on_this_sheet"))
            !sheet.flag("open") -> Reply(403, ApiServer.error("check_in_closed"))
            signature == null -> Reply(400, ApiServer.error("missing_signature"))
            else -> {
                val image = java.util.Base64.getEncoder().encodeToString(signature)
                update("attendanceSheets", sheet.string("_id")!!) {
                    it["signatures"] = JsonArray(sheet.objects("signatures").filter { s -> s.string("userId") != call.params[1] } + buildJsonObject {
                        put("userId", call.params[1]); put("signedAt", Instant.now().toString()); put("checkedInBy", user.string("_id")); put("image", image)
                    })
                }
                update("classroomSlots", slot.string("_id")!!) {
                    it["registrations"] = JsonArray(slot.objects("registrations").map { r ->
                        if (r.string("userId") == call.params[1]) JsonObject(r + ("status" to JsonPrimitive("attended"))) else r
                    })
                }
                Reply(200)
            }
        }
    })
    route("GET", "classrooms/attendanceSheets/{id}/learners/{learnerId}/signature", authenticated { call, user ->
        val sheet = find("attendanceSheets", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown attendance sheet"))
        val slot = find("classroomSlots", sheet.string("slotId"))!!
        if (user.string("_id") !in slot.list("team") && user.string("_id") != call.params[1]) return@authenticated Reply(403, ApiServer.error("not_a_trainer"))
        val image = sheet.objects("signatures").firstOrNull { it.string("userId") == call.params[1] }?.string("image")
            ?: return@authenticated Reply(404, ApiServer.error("No signature"))
        Reply(200, file = "image/png" to java.util.Base64.getDecoder().decode(image))
    })
}

private fun ApiServer.programRoutes() {
    route("GET", "programSessions/{id}", authenticated { call, user ->
        val session = find("programSessions", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown program session"))
        val groups = session.list("groups")
        if (!session.isVisibleTo(user)) {
            return@authenticated Reply(403, ApiServer.error("User is not allowed to see this program session"))
        }
        val group = groups.firstOrNull()
        Reply(200, JsonObject(session - "groups" - "assignedUsers" - "views" - "skills" - "selfEnroll" + buildJsonObject {
            put("company", session.string("company") ?: find("groups", group)?.string("companyId"))
            put("group", group)
        }))
    })
    // The sessions asked for that the user may see, keyed by id, with the user's progress in each.
    route("POST", "programSessions/widgets", authenticated { call, user ->
        val ids = (call.body as? JsonObject)?.list("ids").orEmpty()
        val sessions = ids.mapNotNull { find("programSessions", it) }
            .filter { user.string("_id") in it.list("assignedUsers") || it.list("groups").any { group -> group in user.list("groups") } }
        Reply(200, JsonObject(sessions.associate { session ->
            val record = recordOf(user, session.string("_id"))
            session.string("_id")!! to buildJsonObject {
                session.copy("_id", "name", "author", "description", "programDuration", "programDurationType").forEach { (k, v) -> put(k, v) }
                put("userSessionProgress", when {
                    record?.string("completedAt") != null -> JsonPrimitive("success")
                    else -> JsonPrimitive(record?.string("progress")?.toIntOrNull() ?: 0)
                })
            }
        }))
    })
    // The ids of the session's learners: those assigned and those who joined it.
    route("GET", "programSessions/{id}/users", authenticated { call, user ->
        val session = visibleSession(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown program session"))
        Reply(200, JsonArray((session.list("assignedUsers") + session.list("openUsers")).distinct().map(::JsonPrimitive)))
    })
    // The learner's progress: their attempts in the session, the first course module not completed in it, and whether it is done.
    route("GET", "programSessions/{id}/status", authenticated { call, user ->
        val session = visibleSession(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown program session"))
        val attempts = store["attempts"].orEmpty().filter { attempt ->
            attempt.string("author") == user.string("_id") && (attempt["contextKey"] as? JsonObject)?.let { it.string("type") == "program" && it.string("_id") == session.string("_id") } == true
        }
        val modules = session.objects("modules")
        val done = { module: JsonObject -> module.string("type") != "course" || attempts.any { it.string("course") == module.string("course") && it.string("completedAt") != null } }
        val current = modules.indexOfFirst { !done(it) }
        Reply(200, buildJsonObject {
            put("programSession", session.string("_id"))
            put("user", user.string("_id"))
            put("currentModule", if (current < 0) (modules.size - 1).coerceAtLeast(0) else current)
            put("attempts", JsonArray(attempts.map { buildJsonObject { put("_id", it.string("_id")); put("course", it.string("course")) } }))
            put("waitingCorrection", attempts.any { attempt -> attempt.objects("responses").any { it["success"] == null || it["success"] == JsonNull } })
            put("completed", recordOf(user, session.string("_id"))?.string("completedAt") != null || (current < 0 && modules.any { it.string("type") == "course" }))
            put("currentAttempt", attempts.lastOrNull { it.string("completedAt") == null && it.string("course") == modules.getOrNull(current)?.string("course") }?.string("_id"))
        })
    })
    // Joins a session open to the user's groups (one with token-based access): the user becomes one of its open users,
    // or, when its "seats" for those who join are all taken, goes on its wait list.
    route("PUT", "programSessions/{id}/addToOpenUsers", authenticated { call, user ->
        val session = visibleSession(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown program session"))
        if (session.string("tokenBasedAccess") == "false") return@authenticated Reply(403, ApiServer.error("registration_request_needed"))
        val userId = user.string("_id")!!
        val full = session.string("seats")?.toIntOrNull()?.let { session.list("openUsers").size >= it } == true
        val list = if (userId in session.list("openUsers") || !full) "openUsers" else "waitList"
        if (userId !in session.list(list)) {
            update("programSessions", session.string("_id")!!) { it[list] = JsonArray((session.list(list) + userId).map(::JsonPrimitive)) }
        }
        Reply(200, buildJsonObject { put("waitList", list == "waitList") })
    })
    // Leaves a session the user joined, or its wait list.
    route("PUT", "programSessions/{id}/removeFromOpenUsers", authenticated { call, user ->
        val session = visibleSession(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown program session"))
        update("programSessions", session.string("_id")!!) { stored ->
            for (list in listOf("openUsers", "waitList")) stored[list] = JsonArray((session.list(list) - user.string("_id")!!).map(::JsonPrimitive))
        }
        Reply(200)
    })
    // Asks the session's managers to register the user, with the user's message.
    route("PUT", "programSessions/{id}/requestRegistration", authenticated { call, user ->
        val session = visibleSession(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown program session"))
        val pending = store["programRegistrationRequests"].orEmpty()
            .any { it.string("userId") == user.string("_id") && it.string("sessionId") == session.string("_id") && it.string("status") == "pending" }
        when {
            session.string("tokenBasedAccess") != "false" -> Reply(403, ApiServer.error("open_access_session"))
            user.string("_id") in session.list("assignedUsers") + session.list("openUsers") -> Reply(409, ApiServer.error("already_registered"))
            pending -> Reply(409, ApiServer.error("request_already_sent"))
            else -> {
                insert("programRegistrationRequests", buildJsonObject {
                    put("userId", user.string("_id")); put("sessionId", session.string("_id")); put("message", call.field("message"))
                    put("status", "pending"); put("requestedAt", Instant.now().toString())
                })
                Reply(200)
            }
        }
    })
    // Withdraws the user's pending request.
    route("PUT", "programSessions/{id}/cancelRequestRegistration", authenticated { call, user ->
        val request = store["programRegistrationRequests"].orEmpty()
            .firstOrNull { it.string("userId") == user.string("_id") && it.string("sessionId") == call.params[0] && it.string("status") == "pending" }
            ?: return@authenticated Reply(404, ApiServer.error("No pending request"))
        update("programRegistrationRequests", request.string("_id")!!) { it["status"] = JsonPrimitive("cancelled") }
        Reply(200)
    })
    route("GET", "programTemplates/{id}", authenticated { call, user ->
        val template = find("programTemplates", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown program template"))
        if (template.string("company") !in user.companies()) return@authenticated Reply(403, ApiServer.error("not_allowed"))
        Reply(200, template)
    })
}

/** A program session given to the user or shared with one of their groups. */
private fun ApiServer.visibleSession(id: String, user: JsonObject) = find("programSessions", id)?.takeIf { it.isVisibleTo(user) }

private fun JsonObject.isVisibleTo(user: JsonObject) =
    user.string("_id") in list("assignedUsers") || list("groups").any { it in user.list("groups") }

private fun ApiServer.certificateRoutes() {
    route("GET", "paths/{id}/certificateOutline", authenticated { call, _ ->
        val path = find("paths", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown path"))
        find("certificateOutlines", path.string("certificateOutlineId"))?.let { Reply(200, JsonObject(it - "pathId")) }
            ?: Reply(404, ApiServer.error("No certificate for this path"))
    })
    route("GET", "users/{userId}/certifications", authenticated { call, user ->
        if (call.params[0] != user.string("_id")) return@authenticated Reply(403, ApiServer.error("not_allowed"))
        val certifications = store["certifications"].orEmpty().filter { it.string("userId") == user.string("_id") }
            .sortedByDescending { it.string("deliveryDate") }
        Reply(200, JsonArray(certifications.map { cert ->
            val outline = find("certificateOutlines", cert.string("outlineId"))
            buildJsonObject {
                put("_id", cert.string("_id"))
                put("name", outline?.string("name"))
                put("description", outline?.string("description").orEmpty())
                put("uid", cert["uid"] ?: JsonNull)
                put("downloadUrl", downloadUrl(cert))
                put("deliveryDate", cert.string("deliveryDate"))
            }
        }))
    })
    // Shared certificates are public: anyone with the uid may see them.
    route("GET", "certification/{uid}/json") { call ->
        val cert = findBy("certifications", "uid", call.params[0]) ?: return@route Reply(404, ApiServer.error("Unknown certification"))
        val outline = find("certificateOutlines", cert.string("outlineId"))
        val delivered = Instant.parse(cert.string("deliveryDate"))
        val validity = cert.string("validity")?.toIntOrNull()
        Reply(200, buildJsonObject {
            put("_id", cert.string("_id"))
            put("uid", cert["uid"] ?: JsonNull)
            put("certificateName", outline?.string("name"))
            put("certificateDescription", outline?.string("description").orEmpty())
            put("recipientName", find("users", cert.string("userId"))?.string("name"))
            put("trainingName", find("paths", outline?.string("pathId"))?.string("name"))
            put("image", outline?.string("image"))
            put("certificationAuthority", find("companies", cert.string("companyId"))?.string("name"))
            put("downloadUrl", downloadUrl(cert))
            put("deliveryDate", cert.string("deliveryDate"))
            put("expiryDate", validity?.let { delivered.atOffset(ZoneOffset.UTC).plusMonths(it.toLong()).toInstant().toString() })
            put("companyId", cert.string("companyId"))
            put("validity", validity)
        })
    }
    // The certificate's PDF, public like its JSON: the outline's name, the recipient and the delivery date.
    route("GET", "certification/{uid}/pdf") { call ->
        val cert = findBy("certifications", "uid", call.params[0]) ?: return@route Reply(404, ApiServer.error("Unknown certification"))
        val outline = find("certificateOutlines", cert.string("outlineId"))
        val lines = listOfNotNull(outline?.string("name"), find("users", cert.string("userId"))?.string("name"), cert.string("deliveryDate")?.take(10))
        Reply(200, file = "application/pdf" to pdfOf(lines))
    }
}

private fun ApiServer.downloadUrl(cert: JsonObject) = "$baseUrl/certification/${cert.string("uid")}/pdf"

/** A one-page PDF showing [lines] of text (in ASCII), with the cross-reference table its readers need. */
internal fun pdfOf(lines: List<String>): ByteArray {
    val text = lines.mapIndexed { i, line -> "BT /F1 18 Tf 60 ${320 - 40 * i} Td (${line.filter { it in ' '..'~' && it !in "()\\" }}) Tj ET" }.joinToString("\n")
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 420] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.encodeToByteArray().size} >>\nstream\n$text\nendstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val pdf = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$body\nendobj\n") } }
    val xref = pdf.length
    pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
    pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return pdf.toString().encodeToByteArray()
}

private fun ApiServer.enrollmentOf(user: JsonObject, path: JsonObject) = store["pathEnrollments"].orEmpty()
    .firstOrNull { it.string("userId") == user.string("_id") && it.string("pathId") == path.string("_id") }

private fun ApiServer.requestOf(user: JsonObject, session: JsonObject) = store["pathEnrollmentRequests"].orEmpty()
    .firstOrNull { it.string("userId") == user.string("_id") && it.string("sessionId") == session.string("_id") }

private fun ApiServer.enrolledCount(session: JsonObject) = store["pathEnrollments"].orEmpty().count { it.string("sessionId") == session.string("_id") }

private fun ApiServer.recordOf(user: JsonObject, trainingId: String?) = store["trainingRecords"].orEmpty()
    .firstOrNull { it.string("userId") == user.string("_id") && it.string("trainingId") == trainingId }

private fun ApiServer.slotsOf(classroomId: String? = null, sessionId: String? = null) = store["classroomSlots"].orEmpty()
    .filter { (classroomId == null || it.string("classroomId") == classroomId) && (sessionId == null || it.string("sessionId") == sessionId) }

private fun registrationOf(slot: JsonObject, user: JsonObject) = slot.objects("registrations").firstOrNull { it.string("userId") == user.string("_id") }

private fun isFull(slot: JsonObject) = slot.string("maxCapacity")?.toIntOrNull()?.let { slot.objects("registrations").size >= it } == true

private fun hoursOf(slot: JsonObject) = Duration.between(Instant.parse(slot.string("startDate")), Instant.parse(slot.string("endDate"))).toMinutes() / 60.0

/** The languages a path is published in: its source language and its published translations. */
private fun publishedLangs(path: JsonObject) =
    listOfNotNull(path.string("sourceLang")) + path.objects("translationsLangs").filter { it.flag("published") }.mapNotNull { it.string("lang") }

private fun runningStatus(session: JsonObject): String {
    val now = Instant.now()
    return when {
        session.string("endDate")?.let { Instant.parse(it) < now } == true -> "ended"
        Instant.parse(session.string("startDate")) > now -> "notStarted"
        else -> "running"
    }
}

private fun ApiServer.apiPathSession(session: JsonObject, user: JsonObject): JsonObject {
    val enrollment = store["pathEnrollments"].orEmpty()
        .firstOrNull { it.string("userId") == user.string("_id") && it.string("sessionId") == session.string("_id") }
    val request = requestOf(user, session)
    return buildJsonObject {
        session.copy("_id", "groupId", "pathId", "name", "startDate", "endDate", "translations", "registrationRequest").forEach { (k, v) -> put(k, v) }
        put("runningStatus", runningStatus(session))
        put("lang", enrollment?.string("lang") ?: session.string("lang"))
        put("hasPendingRegistrationRequest", request?.string("status") == "pending")
        put("hasDeclinedRegistrationRequest", request?.string("status") == "declined")
        put("isTokenBasedAccessible", session.string("tokenBasedAccess") != "false")
        put("isEnrolled", enrollment != null)
        put("isInCatalog", session.flag("inCatalog"))
        put("remainingSeats", session.string("seats")?.toIntOrNull()?.let { (it - enrolledCount(session)).coerceAtLeast(0) })
    }
}

private fun ApiServer.apiSlot(slot: JsonObject, user: JsonObject): JsonObject {
    val registration = registrationOf(slot, user)
    val sheet = find("attendanceSheets", slot.string("attendanceSheetId"))
    return buildJsonObject {
        slot.copy("_id", "classroomId", "endDate", "location", "maxCapacity", "medias", "message", "name", "startDate", "team", "virtual")
            .forEach { (k, v) -> put(k, v) }
        put("attendanceSheet", buildJsonObject {
            put("attendanceSheetId", sheet?.string("_id"))
            put("canUserCheckIn", registration != null && sheet?.flag("open") == true)
        })
        put("isFull", isFull(slot))
        put("registeredUserCount", slot.objects("registrations").size)
        put("status", registration?.string("status") ?: "notRegistered")
        put("rsvp", registration?.get("rsvp") ?: JsonNull)
    }
}

/** A step as trackings and accessibilities name it: the same object in both, so the app can pair them. */
private fun trackedStep(step: JsonObject) = JsonObject(step.copy("type", "pathId", "courseId", "programTemplateId", "classroomId", "assessmentId", "optional", "options"))

/** When the step opens: its availability delay after the enrolment or the session start. */
private fun ApiServer.opensAt(step: JsonObject, enrollment: JsonObject): Instant? {
    val availability = (step["options"] as? JsonObject)?.get("availability") as? JsonObject ?: return null
    val reference = when (availability.string("mode")) {
        "afterEnrollmentDate" -> enrollment.string("enrolledAt")
        "afterSessionStartDate" -> find("pathSessions", enrollment.string("sessionId"))?.string("startDate")
        else -> null
    } ?: return null
    val delay = availability["relativeDate"] as? JsonObject ?: return null
    val value = delay.string("value")?.toLongOrNull() ?: return null
    val start = Instant.parse(reference).atOffset(ZoneOffset.UTC)
    return when (delay.string("unit")) {
        "day" -> start.plusDays(value)
        "week" -> start.plusWeeks(value)
        "month" -> start.plusMonths(value)
        else -> return null
    }.toInstant()
}

/** The learner's tracking of one step, with a "done" mark the caller strips. */
private fun ApiServer.stepTracking(step: JsonObject, user: JsonObject, enrollment: JsonObject?): JsonObject {
    val (done, progress, startDate) = when (step.string("type")) {
        "classroom" -> {
            val registration = slotsOf(step.string("classroomId"), enrollment?.string("sessionId") ?: "")
                .firstNotNullOfOrNull { registrationOf(it, user) }
            Triple(registration?.string("status") == "attended", if (registration?.string("status") == "attended") 100 else 0, null)
        }
        else -> {
            val record = recordOf(user, step.string(step.string("type") + "Id"))
            val completed = record?.string("completedAt") != null
            Triple(completed, if (completed) 100 else record?.string("progress")?.toIntOrNull() ?: 0, record?.string("startedAt"))
        }
    }
    return buildJsonObject {
        put("step", trackedStep(step))
        put("status", buildJsonObject { put("type", if (done) "completed" else "onTime") })
        put("progress", progress)
        put("result", if (done) JsonPrimitive("successful") else JsonNull)
        put("startDate", startDate)
        put("done", done)
    }
}

private fun JsonObject.copy(vararg keys: String): Map<String, JsonElement> = keys.mapNotNull { key -> this[key]?.let { key to it } }.toMap()

private fun JsonObject.list(key: String): List<String> = (this[key] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }

private fun JsonObject.objects(key: String): List<JsonObject> = (this[key] as? JsonArray).orEmpty().filterIsInstance<JsonObject>()

private fun JsonObject.flag(key: String): Boolean = string(key) == "true"
