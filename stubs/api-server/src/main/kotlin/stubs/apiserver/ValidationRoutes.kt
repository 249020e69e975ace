/*
 * Stand-in routes for validations (answers to open questions to correct, and program and path
 * assessments to assess), challenges (quiz duels on a course between groups) and the path session
 * lookup of the web plugin.
 * A correction ("corrections") keeps its author, its "reviewers" (who may correct it) and "tutors"
 * (its assigned assessors), its submissions (ids in "submissions", texts and statuses in the
 * "submissions" collection) and, once corrected, success / correctedBy / correctedAt: a corrected
 * answer is archived. Program assessments ("programAssessments") and path assessments
 * ("pathAssessments") keep their "reviewers" and "assessors" likewise; an assessed one (success set)
 * is archived. A challenge ("challenges") keeps its groupIds, courseId, expiryDate and status; it is
 * finished once expired.
 */
package stubs.apiserver

import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

fun ApiServer.validationRoutes() {
    correctionRoutes()
    assessmentRoutes()
    challengeRoutes()
    route("GET", "paths/sessions/{id}", authenticated { call, user ->
        val session = find("pathSessions", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown session"))
        val enrolled = store["pathEnrollments"].orEmpty().any { it.string("userId") == user.string("_id") && it.string("sessionId") == call.params[0] }
        if (!enrolled && session.string("groupId") !in user.strings("groups")) return@authenticated Reply(403, ApiServer.error("not_in_group"))
        Reply(200, session)
    })
}

private fun ApiServer.correctionRoutes() {
    route("GET", "corrections", authenticated { call, user ->
        val userId = user.string("_id")
        val corrections = store["corrections"].orEmpty().filter { correction ->
            when (call.query["filter"]) {
                "player" -> correction.string("author") == userId
                "archives" -> userId in correction.strings("reviewers") && correction.string("correctedAt") != null
                else -> userId in correction.strings("reviewers") && correction.string("correctedAt") == null
            }
        }
        Reply(200, JsonArray(corrections.map { apiCorrection(it, user) }))
    })
    route("GET", "corrections/{id}", authenticated { call, user ->
        val correction = find("corrections", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown correction"))
        if (correction.string("author") != user.string("_id") && user.string("_id") !in correction.strings("reviewers")) {
            return@authenticated Reply(403, ApiServer.error("not_allowed"))
        }
        Reply(200, apiCorrection(correction, user))
    })
    route("GET", "responses/submissions/{id}", authenticated { call, user ->
        val submission = find("submissions", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown submission"))
        val correction = store["corrections"].orEmpty().firstOrNull { call.params[0] in it.strings("submissions") }
        if (correction != null && correction.string("author") != user.string("_id") && user.string("_id") !in correction.strings("reviewers")) {
            return@authenticated Reply(403, ApiServer.error("not_allowed"))
        }
        Reply(200, submission)
    })
    // The correction of one submission: success and failure close the answer, toRetry asks the learner for another try.
    route("PUT", "responses/{responseId}/submissions/{submissionId}/correction", authenticated { call, user ->
        val correction = find("corrections", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown correction"))
        val status = call.field("status")
        when {
            user.string("_id") !in correction.strings("reviewers") -> Reply(403, ApiServer.error("not_a_reviewer"))
            call.params[1] !in correction.strings("submissions") -> Reply(404, ApiServer.error("Unknown submission"))
            correction.string("correctedAt") != null -> Reply(409, ApiServer.error("already_corrected"))
            status !in listOf("success", "failure", "toRetry") -> Reply(400, ApiServer.error("invalid_status"))
            else -> {
                update("submissions", call.params[1]) { it["status"] = JsonPrimitive(status) }
                update("corrections", call.params[0]) {
                    it["correctedBy"] = JsonPrimitive(user.string("_id"))
                    it["correctedAt"] = JsonPrimitive(Instant.now().toString())
                    it["success"] = if (status == "toRetry") JsonNull else JsonPrimitive(status == "success")
                    it["toAssess"] = JsonPrimitive(false)
                }
                Reply(200)
            }
        }
    })
    // A submission's rating criteria and its general feedback ("criteria", "generalFeedback" of the
    // submission), for the author of the answer and its reviewers.
    fun readableSubmission(id: String, user: JsonObject): JsonObject? {
        val correction = store["corrections"].orEmpty().firstOrNull { id in it.strings("submissions") }
        return find("submissions", id)?.takeIf {
            correction == null || correction.string("author") == user.string("_id") || user.string("_id") in correction.strings("reviewers")
        }
    }
    route("GET", "coaching/submissions/{id}/criteria", authenticated { call, user ->
        val submission = readableSubmission(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown submission"))
        Reply(200, submission["criteria"] ?: JsonArray(emptyList()))
    })
    route("GET", "coaching/submissions/{id}/generalFeedback", authenticated { call, user ->
        val submission = readableSubmission(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown submission"))
        Reply(200, buildJsonObject { put("feedback", buildJsonObject { put("text", submission.string("generalFeedback")) }) })
    })
    // A reviewer grades a criterion of a submission and gives it a feedback; the reply is the submission's whole criteria list.
    fun reviewedSubmission(id: String, user: JsonObject): JsonObject? =
        find("submissions", id)?.takeIf { store["corrections"].orEmpty().any { id in it.strings("submissions") && user.string("_id") in it.strings("reviewers") } }
    route("PUT", "coaching/submissions/{id}/criteria/{criterionId}", authenticated { call, user ->
        val submission = reviewedSubmission(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown submission"))
        val criteria = (submission["criteria"] as? JsonArray).orEmpty().map { it.jsonObject }
        if (criteria.none { it.string("_id") == call.params[1] }) return@authenticated Reply(404, ApiServer.error("Unknown criterion"))
        val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_criterion"))
        val updated = JsonArray(criteria.map { criterion ->
            if (criterion.string("_id") != call.params[1]) criterion
            else JsonObject(criterion + ("feedback" to (body["feedback"] ?: JsonNull)) + ("grade" to (body["grade"] ?: JsonNull)))
        })
        update("submissions", call.params[0]) { it["criteria"] = updated }
        Reply(200, updated)
    })
    route("PUT", "coaching/submissions/{id}/generalFeedback", authenticated { call, user ->
        reviewedSubmission(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown submission"))
        val text = ((call.body as? JsonObject)?.get("feedback") as? JsonObject)?.string("text")
        update("submissions", call.params[0]) { it["generalFeedback"] = JsonPrimitive(text) }
        Reply(200, buildJsonObject { put("text", text) })
    })
    // The learner answers again a question whose correction asked for a retry: a new submission to correct.
    route("POST", "corrections/{id}/retry", authenticated { call, user ->
        val correction = find("corrections", call.params[0])?.takeIf { it.string("author") == user.string("_id") }
            ?: return@authenticated Reply(404, ApiServer.error("Unknown correction"))
        if (find("submissions", correction.strings("submissions").lastOrNull())?.string("status") != "toRetry") {
            return@authenticated Reply(400, ApiServer.error("not_to_retry"))
        }
        val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_answer"))
        val id = newId()
        // The new answer is graded on the same criteria, ungraded yet.
        val criteria = (find("submissions", correction.strings("submissions").last())!!["criteria"] as? JsonArray).orEmpty().map { criterion ->
            JsonObject(criterion.jsonObject + mapOf("_id" to JsonPrimitive(newId()), "feedback" to JsonNull, "grade" to JsonNull, "openResponseSubmission" to JsonPrimitive(id)))
        }
        val submission = insert("submissions", buildJsonObject {
            put("_id", id)
            put("text", body.string("content"))
            put("medias", body["mediaIds"] ?: JsonArray(emptyList()))
            put("status", "toAssess")
            put("criteria", JsonArray(criteria))
        })
        update("corrections", call.params[0]) {
            it["submissions"] = JsonArray(correction.strings("submissions").plus(submission.string("_id")!!).map(::JsonPrimitive))
            it["toAssess"] = JsonPrimitive(true)
            it["correctedBy"] = JsonNull
            it["correctedAt"] = JsonNull
            it["success"] = JsonNull
        }
        Reply(200)
    })
    route("GET", "coaching/questions/{id}/instructions", authenticated { call, _ ->
        val question = find("questions", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown question"))
        // A JSON string literal, which the app decodes (not the plain text of a bare string).
        Reply(200, file = "application/json" to JsonPrimitive(question.string("instructions").orEmpty()).toString().encodeToByteArray())
    })
}

private fun apiCorrection(correction: JsonObject, user: JsonObject) =
    JsonObject(correction - "reviewers" + ("isAssessor" to JsonPrimitive(user.string("_id") in correction.strings("tutors"))))

private fun ApiServer.assessmentRoutes() {
    fun assessmentsOf(collection: String, user: JsonObject, archived: Boolean) = store[collection].orEmpty().filter {
        user.string("_id") in it.strings("reviewers") && (it.string("success") != null) == archived
    }
    route("GET", "assessments", authenticated { call, user ->
        Reply(200, JsonArray(assessmentsOf("programAssessments", user, call.query["filter"] == "archives").map { apiAssessment(it, user) }))
    })
    route("GET", "assessments/userAssessments", authenticated { call, user ->
        val assessments = assessmentsOf("pathAssessments", user, call.query["filter"] == "archives")
        Reply(200, JsonArray(assessments.map { buildJsonObject { put("_id", it.string("_id")) } }))
    })
    route("GET", "assessments/userAssessments/{id}/detailed", authenticated { call, user ->
        val assessment = find("pathAssessments", call.params[0])?.takeIf { user.string("_id") in it.strings("reviewers") }
            ?: return@authenticated Reply(404, ApiServer.error("Unknown assessment"))
        Reply(200, apiAssessment(assessment, user))
    })
    route("PUT", "assessments/{id}", authenticated { call, user -> assess("programAssessments", call, user) })
    route("PUT", "assessments/userAssessments/{id}", authenticated { call, user -> assess("pathAssessments", call, user) })
}

private fun apiAssessment(assessment: JsonObject, user: JsonObject) =
    JsonObject(assessment - "reviewers" - "assessors" + ("isAssessor" to JsonPrimitive(user.string("_id") in assessment.strings("assessors"))))

/** A yes/no assessment takes {"success": Boolean}, a scored one {"score": Int}, passed when it reaches "scoreCondition". */
private fun ApiServer.assess(collection: String, call: ApiServer.Call, user: JsonObject): Reply {
    val assessment = find(collection, call.params[0]) ?: return Reply(404, ApiServer.error("Unknown assessment"))
    val score = call.field("score")?.toIntOrNull()
    val success = call.field("success")?.toBooleanStrictOrNull()
    return when {
        user.string("_id") !in assessment.strings("reviewers") -> Reply(403, ApiServer.error("not_a_reviewer"))
        assessment.string("success") != null -> Reply(409, ApiServer.error("already_assessed"))
        assessment.string("scoreMode") == "scored" && score == null -> Reply(400, ApiServer.error("score_expected"))
        assessment.string("scoreMode") == "yesNo" && success == null -> Reply(400, ApiServer.error("success_expected"))
        else -> {
            update(collection, call.params[0]) {
                if (score != null) it["score"] = JsonPrimitive(score)
                it["success"] = JsonPrimitive(success ?: (score!! >= (assessment.string("scoreCondition")?.toIntOrNull() ?: 0)))
                it["assessedBy"] = JsonPrimitive(user.string("_id"))
            }
            Reply(200)
        }
    }
}

private fun ApiServer.challengeRoutes() {
    fun isFinished(challenge: JsonObject) =
        challenge.string("status") == "finished" || challenge.string("expiryDate")?.let { Instant.parse(it) < Instant.now() } == true
    fun apiChallenge(challenge: JsonObject) =
        JsonObject(challenge - "groupIds" - "author" + ("status" to JsonPrimitive(if (isFinished(challenge)) "finished" else "inProgress")))
    fun visible(challenge: JsonObject, user: JsonObject) = challenge.strings("groupIds").any { it in user.strings("groups") }
    // Courses of which every chosen group is an audience, and only for groups the user belongs to.
    fun creationCourses(groupIds: List<String>) = store["courses"].orEmpty().filter { course -> groupIds.all { it in course.strings("groups") } }

    route("GET", "challenges", authenticated { call, user ->
        val groupId = call.query["groupId"]
        if (groupId != null && groupId !in user.strings("groups")) return@authenticated Reply(403, ApiServer.error("not_in_group"))
        val challenges = store["challenges"].orEmpty()
            .filter { visible(it, user) && (groupId == null || groupId in it.strings("groupIds")) }
            .sortedByDescending { it.string("expiryDate") }
        Reply(200, JsonArray(challenges.map { apiChallenge(it) }))
    })
    route("GET", "challenges/courses", authenticated { call, user ->
        val groupIds = call.queryAll["groupIds"].orEmpty()
        if (groupIds.isEmpty() || groupIds.any { it !in user.strings("groups") }) return@authenticated Reply(403, ApiServer.error("not_in_group"))
        Reply(200, JsonArray(creationCourses(groupIds).map { JsonPrimitive(it.string("_id")) }))
    })
    route("GET", "challenges/{id}", authenticated { call, user ->
        find("challenges", call.params[0])?.takeIf { visible(it, user) }?.let { Reply(200, apiChallenge(it)) }
            ?: Reply(404, ApiServer.error("Unknown challenge"))
    })
    route("POST", "challenges", authenticated { call, user ->
        val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("invalid_body"))
        val groupIds = body.strings("groupIds")
        val course = find("courses", call.field("courseId"))
        val expiry = call.field("expiryDate")?.let { runCatching { Instant.parse(it) }.getOrNull() }
        when {
            groupIds.isEmpty() || groupIds.any { it !in user.strings("groups") } -> Reply(403, ApiServer.error("not_in_group"))
            course == null || course !in creationCourses(groupIds) -> Reply(400, ApiServer.error("course_not_available"))
            expiry == null || expiry <= Instant.now() -> Reply(400, ApiServer.error("invalid_expiry_date"))
            else -> Reply(200, apiChallenge(insert("challenges", buildJsonObject {
                put("_id", newId())
                put("name", course.string("name"))
                put("courseId", course.string("_id"))
                put("expiryDate", expiry.toString())
                put("status", "inProgress")
                put("groupIds", JsonArray(groupIds.map(::JsonPrimitive)))
                put("author", user.string("_id"))
            })))
        }
    })
}

private fun JsonObject.strings(key: String): List<String> = (this[key] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }
