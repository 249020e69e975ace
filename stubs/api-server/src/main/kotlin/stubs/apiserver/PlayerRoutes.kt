/*
 * Stand-in routes for the course player: a course's elements (sheets and questions), attempts with
 * their answers, heartbeats and closing, and the corrections of answered questions. Questions keep
 * their solution under "solution" (the correction fields), which is never sent with the question:
 * answers are graded against it when posted, and it is shown as the correction once answered.
 * Attempts live in "attempts" (author, course, contextKey, options, responses, globalTime,
 * lastHeartbeatAt, completedAt, result).
 */
package stubs.apiserver

import java.time.Instant
import java.time.temporal.ChronoUnit
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.floatOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

/** The qtype of a response, by the qtype of the question it answers. */
private val responseTypes = mapOf(
    "questionTrueFalse" to "true-false",
    "questionMC" to "multipleChoices",
    "questionSingleSelection" to "singleSelection",
    "questionLinker" to "linker",
    "questionOrder" to "order",
    "questionFillTheGaps" to "fillTheGaps",
    "questionArea" to "area",
    "questionOpen" to "open",
    "questionVideoPitch" to "videoPitch",
    "questionScreencast" to "screencast",
    "questionBongo" to "bongo",
)

fun ApiServer.playerRoutes() {
    courseElementRoutes()
    attemptRoutes()
}

private fun ApiServer.courseElementRoutes() {
    route("GET", "courses/{id}", authenticated { call, user ->
        val course = playableCourse(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        Reply(200, buildJsonObject {
            put("_id", course.string("_id"))
            put("company", buildJsonObject { put("_id", find("users", course.string("author"))?.companies()?.firstOrNull() ?: user.companies().firstOrNull()) })
            put("author", course.string("author"))
            put("name", course.string("name"))
            put("description", course["description"] ?: JsonNull)
            put("elements", course["elements"] ?: JsonArray(emptyList()))
            put("type", course.string("type") ?: if (course.bool("external")) "external" else "internal")
            put("skills", JsonArray(course.strings("skills").map { buildJsonObject { put("_id", it) } }))
            put("defaultLang", course.string("lang"))
            put("sourceLang", course.string("lang"))
            put("translationsLangs", JsonArray(listOfNotNull(course.string("lang")).map { buildJsonObject { put("lang", it); put("published", true) } }))
            put("externalContent", course["externalContent"] ?: JsonNull)
            put("mobileFriendly", course["mobileFriendly"] ?: JsonNull)
            // The SCORM a SCORM package's course plays: its one element, a SCORM media (a SCORM among other elements is only a media).
            put("scorm", course.strings("elements", "_id").singleOrNull()?.let { find("medias", it) }?.takeIf { it.string("type") == "scorm" }
                ?.let { media -> buildJsonObject { put("_id", media.string("_id")); put("version", (media["scorm"] as? JsonObject)?.string("version")) } } ?: JsonNull)
        })
    })
    // Views, the share of finished attempts that succeeded, and their median time (ms).
    route("GET", "courses/{id}/stats", authenticated { call, user ->
        val course = playableCourse(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        val finished = store["attempts"].orEmpty().filter { it.string("course") == course.string("_id") && it.string("completedAt") != null }
        val graded = finished.mapNotNull { it.string("result") }
        val times = finished.map { it.long("globalTime") }.sorted()
        Reply(200, buildJsonObject {
            put("success", if (graded.isEmpty()) null else graded.count { it == "success" }.toDouble() / graded.size)
            put("views", course.int("views"))
            put("medianTime", if (times.isEmpty()) null else (times[(times.size - 1) / 2] + times[times.size / 2]) / 2.0)
        })
    })
    // Plain text: the language of the learner's attempt, else the preferred language if the course has it, else the course's.
    route("GET", "globalization/bestCourseLang", authenticated { call, user ->
        val course = playableCourse(call.query["courseId"], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        val attemptLang = call.query["attemptId"]?.let { ownAttempt(it, user) }?.string("lang")
        Reply(200, JsonPrimitive(attemptLang ?: call.query["preferredLang"]?.takeIf { it == course.string("lang") } ?: course.string("lang")))
    })
    // Whether the course is visible to the user (shared with one of their groups), which opens its social features in the player.
    route("GET", "courses/{id}/isVisible", authenticated { call, user ->
        val course = find("courses", call.params[0]) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        Reply(200, buildJsonObject { put("isVisible", course.strings("groups").any { it in user.strings("groups") }) })
    })
    // The names of the courses asked for that the user may play, keyed by id.
    route("POST", "courses/cache/basic", authenticated { call, user ->
        val courses = (call.body as? JsonObject)?.strings("ids").orEmpty().mapNotNull { playableCourse(it, user) }
        Reply(200, JsonObject(courses.associate { course -> course.string("_id")!! to JsonObject(course.filterKeys { it in listOf("_id", "name") }) }))
    })
    route("GET", "sheets/{id}", authenticated { call, user ->
        elementOf("sheets", call.params[0], user)?.let { Reply(200, it) } ?: Reply(404, ApiServer.error("Unknown sheet"))
    })
    // The sheet as a PDF, for a sheet of the course given.
    route("GET", "sheets/{id}/exportToPDF", authenticated { call, user ->
        val sheet = elementOf("sheets", call.params[0], user)
            ?.takeIf { call.params[0] in playableCourse(call.query["courseId"], user)?.strings("elements", "_id").orEmpty() }
            ?: return@authenticated Reply(404, ApiServer.error("Unknown sheet"))
        val text = sheet.string("body").orEmpty().replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()
        Reply(200, file = "application/pdf" to pdfOf(listOfNotNull(sheet.string("name"), text)))
    })
    route("GET", "questions/{id}", authenticated { call, user ->
        elementOf("questions", call.params[0], user)?.let { Reply(200, JsonObject(it - "solution")) }
            ?: Reply(404, ApiServer.error("Unknown question"))
    })
    // The correction is given only to a learner who has answered the question, or who may download an internal course
    // holding it: the device shows and grades the answers of a course played offline from its stored corrections.
    route("GET", "questions/{id}/correction", authenticated { call, user ->
        val question = elementOf("questions", call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown question"))
        val answered = store["attempts"].orEmpty().any { attempt ->
            attempt.string("author") == user.string("_id") &&
                (attempt["responses"] as? JsonArray).orEmpty().any { it.jsonObject.string("question") == question.string("_id") }
        }
        val downloadable = store["courses"].orEmpty().any { course ->
            course.courseType() == "internal" && course.strings("elements", "_id").contains(question.string("_id")) && playableCourse(course.string("_id"), user) != null
        }
        if (!answered && !downloadable) return@authenticated Reply(403, ApiServer.error("notAnsweredQuestion"))
        val solution = question["solution"] as? JsonObject ?: JsonObject(emptyMap())
        Reply(200, JsonObject(solution + mapOf("_id" to JsonPrimitive(question.string("_id")), "qtype" to JsonPrimitive(question.string("qtype")))))
    })
}

private fun ApiServer.attemptRoutes() {
    // Resumes the learner's running attempt of the course in the same context, or starts one.
    route("POST", "attempts", authenticated { call, user ->
        val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_context"))
        val course = playableCourse(body.string("course"), user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        val contextKey = body["contextKey"] as? JsonObject ?: JsonObject(emptyMap())
        val running = runningAttempt(user, course, contextKey)
        if (running != null) return@authenticated Reply(200, buildJsonObject { put("_id", running.string("_id")) })
        val options = optionsOf(course, user)
        if (options["remainingAttempts"]?.jsonPrimitive?.intOrNull == 0) return@authenticated Reply(400, ApiServer.error("noRemainingAttempts"))
        val now = now()
        val attempt = insert("attempts", buildJsonObject {
            put("author", user.string("_id"))
            put("course", course.string("_id"))
            put("contextKey", contextKey)
            put("options", options)
            put("subsetElements", course["elements"] ?: JsonArray(emptyList()))
            put("progress", 0)
            put("lastPlayedElement", JsonNull)
            put("responses", JsonArray(emptyList()))
            put("globalTime", 0)
            put("lang", course.string("lang") ?: "en")
            put("trainingName", course.string("name"))
            // A Rustici course's attempt gets its player registration as it starts.
            if (course.string("type") == "standardLearningContent") put("registrationId", "reg-" + newId())
            put("startedAt", now)
            put("lastHeartbeatAt", now)
            put("modifiedAt", now)
        })
        Reply(200, buildJsonObject { put("_id", attempt.string("_id")) })
    })
    // The learner's own attempt, or one with an answer the user reviews.
    route("GET", "attempts/{id}", authenticated { call, user ->
        val reviewed = store["corrections"].orEmpty().any { it.string("attempt") == call.params[0] && user.string("_id") in it.strings("reviewers") }
        (ownAttempt(call.params[0], user) ?: find("attempts", call.params[0])?.takeIf { reviewed })?.let { Reply(200, publicAttempt(it)) }
            ?: Reply(404, ApiServer.error("Unknown attempt"))
    })
    // The trainings of the attempt's path session or program session, in order, with the learner's status in each.
    route("GET", "attempts/{id}/nextStep", authenticated { call, user ->
        val attempt = ownAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        val context = attempt["contextKey"] as? JsonObject ?: JsonObject(emptyMap())
        val steps: List<Pair<String?, String>> = when (context.string("type")) {
            "path" -> (find("paths", find("pathSessions", context.string("_id"))?.string("pathId"))?.get("steps") as? JsonArray).orEmpty()
                .map { it.jsonObject }.filter { it.string("type") in listOf("course", "path") }
                .map { it.string(it.string("type") + "Id") to it.string("type")!! }
            "program" -> (find("programSessions", context.string("_id"))?.get("modules") as? JsonArray).orEmpty()
                .map { it.jsonObject }.filter { it.string("type") == "course" }.map { it.string("course") to "course" }
            else -> emptyList()
        }
        val completed = recordsOf(user).filter { it.string("completedAt") != null }.mapNotNull { it.string("trainingId") }
        Reply(200, buildJsonObject {
            put("type", "trainingContent")
            put("trainings", JsonArray(steps.filter { it.first != null }.map { (id, type) ->
                buildJsonObject { put("_id", id); put("type", type); put("status", if (id in completed) "success" else "available") }
            }))
        })
    })
    route("POST", "attempts/options", authenticated { call, user ->
        val course = playableCourse(call.field("courseId"), user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        Reply(200, optionsOf(course, user))
    })
    route("POST", "attempts/courseContext", authenticated { call, user ->
        val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_context"))
        val course = playableCourse(body.string("course"), user) ?: return@authenticated Reply(404, ApiServer.error("Unknown course"))
        val contextKey = body["contextKey"] as? JsonObject ?: JsonObject(emptyMap())
        val running = runningAttempt(user, course, contextKey)?.string("_id")
        val isFree = contextKey.string("type") == null || contextKey.string("type") == "free"
        Reply(200, buildJsonObject {
            put("contextKey", contextKey)
            put(if (isFree) "freeAttempt" else "attempt", running)
        })
    })
    // Grades the answer against the question's solution and keeps it in the attempt.
    route("POST", "attempts/{id}/responses", authenticated { call, user ->
        val attempt = ownAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        if (attempt.string("completedAt") != null) return@authenticated Reply(400, ApiServer.error("attemptCompleted"))
        val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_answer"))
        val questionId = call.query["question"] ?: return@authenticated Reply(400, ApiServer.error("missing_question"))
        val question = find("questions", questionId)?.takeIf { questionId in attempt.strings("subsetElements", "_id") }
            ?: return@authenticated Reply(400, ApiServer.error("notInCourse"))
        val responses = (attempt["responses"] as? JsonArray).orEmpty()
        if (responses.any { it.jsonObject.string("question") == question.string("_id") }) {
            return@authenticated Reply(400, ApiServer.error("alreadyAnsweredQuestion"))
        }
        val qtype = question.string("qtype")!!
        val self = body["self"] ?: JsonNull
        val success = runCatching { grade(qtype, self, question["solution"] as? JsonObject) }
            .getOrElse { return@authenticated Reply(400, ApiServer.error("invalid_answer")) }
        val response = buildJsonObject {
            put("qtype", responseTypes[qtype] ?: qtype)
            put("_id", newId())
            put("question", question.string("_id"))
            put("success", success?.let(::JsonPrimitive) ?: JsonNull)
            when (qtype) {
                "questionArea" -> put("self", buildJsonObject {
                    put("x", self.jsonObject.string("x")?.toFloatOrNull())
                    put("y", self.jsonObject.string("y")?.toFloatOrNull())
                })
                "questionOpen" -> put("self", buildJsonObject {
                    put("text", (self as? JsonObject)?.string("content"))
                    put("medias", (self as? JsonObject)?.get("mediaIds") ?: JsonArray(emptyList()))
                })
                "questionVideoPitch", "questionScreencast" ->
                    put("self", buildJsonObject { put("medias", (self as? JsonObject)?.get("mediaIds") ?: JsonArray(emptyList())) })
                "questionBongo" -> put("mediaEnded", true)
                else -> put("self", self)
            }
        }
        update("attempts", attempt.string("_id")!!) {
            it["responses"] = JsonArray(responses + response)
            it["modifiedAt"] = JsonPrimitive(now())
        }
        Reply(200, response)
    })
    // The last element shown; progress is the share of the course's elements before it, as the player counts it.
    route("PUT", "attempts/{id}", authenticated { call, user ->
        val attempt = ownAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        if (attempt.string("completedAt") != null) return@authenticated Reply(400, ApiServer.error("attemptCompleted"))
        val elements = attempt.strings("subsetElements", "_id")
        val index = elements.indexOf(call.field("lastPlayedElement"))
        if (index < 0) return@authenticated Reply(400, ApiServer.error("notInCourse"))
        update("attempts", attempt.string("_id")!!) {
            it["lastPlayedElement"] = JsonPrimitive(elements[index])
            it["progress"] = JsonPrimitive(maxOf(attempt.int("progress"), index * 100 / elements.size))
            it["modifiedAt"] = JsonPrimitive(now())
        }
        Reply(200)
    })
    route("PUT", "attempts/{id}/lang", authenticated { call, user ->
        val attempt = ownAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        val lang = call.query["lang"] ?: return@authenticated Reply(400, ApiServer.error("missing_lang"))
        update("attempts", attempt.string("_id")!!) { it["lang"] = JsonPrimitive(lang) }
        Reply(200)
    })
    // Adds the time since the previous heartbeat to the attempt's total time and gives the total;
    // a closed attempt (the player keeps beating on its end page) counts no more time.
    route("PUT", "attempts/{id}/heartbeat", authenticated { call, user ->
        val attempt = ownAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        if (attempt.string("completedAt") != null) return@authenticated Reply(200, buildJsonObject { put("globalTime", attempt.long("globalTime")) })
        val now = Instant.now()
        val elapsed = attempt.string("lastHeartbeatAt")?.let { ChronoUnit.MILLIS.between(Instant.parse(it), now).coerceAtLeast(0) } ?: 0
        val globalTime = attempt.long("globalTime") + elapsed
        update("attempts", attempt.string("_id")!!) {
            it["globalTime"] = JsonPrimitive(globalTime)
            it["lastHeartbeatAt"] = JsonPrimitive(now.toString())
        }
        val maxTime = (attempt["options"] as? JsonObject)?.long("maxTimeInSeconds")?.takeIf { it > 0 }
        if (maxTime != null && globalTime > maxTime * 1000) return@authenticated Reply(400, ApiServer.error("maxDurationReached"))
        Reply(200, buildJsonObject { put("globalTime", globalTime) })
    })
    // Ends the attempt; with a minimum score, the result is the share of questions answered right.
    route("PUT", "attempts/{id}/close", authenticated { call, user ->
        val attempt = ownAttempt(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown attempt"))
        if (attempt.string("completedAt") != null) return@authenticated Reply(400, ApiServer.error("attemptCompleted"))
        val options = attempt["options"] as? JsonObject ?: JsonObject(emptyMap())
        val minTime = options.long("minTimeInSeconds")
        if (attempt.long("globalTime") < minTime * 1000) return@authenticated Reply(400, ApiServer.error("minDurationNotReached"))
        val gradable = attempt.strings("subsetElements", "_id").mapNotNull { find("questions", it) }
            .filter { (it["solution"] as? JsonObject)?.keys.orEmpty().any { key -> key != "explanation" } }
        val right = (attempt["responses"] as? JsonArray).orEmpty().count { it.jsonObject["success"]?.jsonPrimitive?.booleanOrNull == true }
        val score = if (gradable.isEmpty()) 100 else right * 100 / gradable.size
        val minScore = options["minScoreForCompletion"]?.jsonPrimitive?.content?.toDoubleOrNull()
        val now = now()
        update("attempts", attempt.string("_id")!!) {
            it["completedAt"] = JsonPrimitive(now)
            it["modifiedAt"] = JsonPrimitive(now)
            it["progress"] = JsonPrimitive(100)
            it["score"] = JsonPrimitive(score)
            it["result"] = minScore?.let { min -> JsonPrimitive(if (score >= min) "success" else "failed") } ?: JsonNull
        }
        insert("trainingRecords", buildJsonObject {
            put("userId", user.string("_id")); put("trainingId", attempt.string("course")); put("collection", "courses")
            put("startedAt", attempt.string("startedAt")); put("completedAt", now)
        })
        Reply(200)
    })
}

/** A course the learner may play: shared with one of their groups, or assigned to them. */
private fun ApiServer.playableCourse(id: String?, user: JsonObject): JsonObject? =
    find("courses", id)?.takeIf { course ->
        course.strings("groups").any { it in user.strings("groups") } || user.string("_id") in course.strings("assignedUsers")
    }

/** A sheet or question of a course the learner may play, or an activity (a question found in search) of one. */
private fun ApiServer.elementOf(collection: String, id: String, user: JsonObject): JsonObject? {
    val element = find(collection, id) ?: return null
    val inPlayableCourse = store["courses"].orEmpty().any { course ->
        course.strings("elements", "_id").contains(id) && playableCourse(course.string("_id"), user) != null
    } || store["activities"].orEmpty().any { it.string("_id") == id && playableCourse(it.string("courseId"), user) != null }
    return element.takeIf { inPlayableCourse }
}

private fun ApiServer.ownAttempt(id: String, user: JsonObject): JsonObject? =
    find("attempts", id)?.takeIf { it.string("author") == user.string("_id") }

private fun ApiServer.runningAttempt(user: JsonObject, course: JsonObject, contextKey: JsonObject): JsonObject? =
    store["attempts"].orEmpty().lastOrNull {
        it.string("author") == user.string("_id") && it.string("course") == course.string("_id") &&
            it.string("completedAt") == null && (it["contextKey"] as? JsonObject)?.string("type") == contextKey.string("type") &&
            (it["contextKey"] as? JsonObject)?.string("_id") == contextKey.string("_id")
    }

/** The course's attempt options, with the attempts the learner has left when the course limits them. */
private fun ApiServer.optionsOf(course: JsonObject, user: JsonObject): JsonObject {
    val options = course["attemptOptions"] as? JsonObject ?: JsonObject(emptyMap())
    val limit = course["maxAttempts"]?.jsonPrimitive?.intOrNull ?: return options
    val done = store["attempts"].orEmpty().count {
        it.string("author") == user.string("_id") && it.string("course") == course.string("_id") && it.string("completedAt") != null
    }
    return JsonObject(options + ("remainingAttempts" to JsonPrimitive((limit - done).coerceAtLeast(0))))
}

/** Whether the answer is right; null for what only a trainer can correct (open, video pitch, screencast, bongo). */
private fun grade(qtype: String, self: JsonElement, solution: JsonObject?): Boolean? {
    solution ?: return null
    return when (qtype) {
        "questionTrueFalse" -> self.jsonPrimitive.booleanOrNull == solution["trueFalse"]?.jsonPrimitive?.booleanOrNull
        "questionMC", "questionSingleSelection" -> self.ints().toSet() == solution.ints("choices").toSet()
        "questionLinker" -> self.ints() == solution.ints("linker")
        "questionOrder" -> {
            // The answer gives, for each item of the question, the position the learner put it at.
            val items = (solution["order"] as? JsonArray).orEmpty().map { it.jsonObject.int("order") }
            val answer = self.ints()
            answer.size == items.size && answer.indices.all { item -> answer[item] == items.sorted().indexOf(items[item]) }
        }
        "questionFillTheGaps" -> {
            val inputs = (self as? JsonArray).orEmpty().map { (it as? JsonPrimitive)?.content?.trim() }
            (solution["gaps"] as? JsonArray).orEmpty().withIndex().all { (index, gap) ->
                val accepted = listOfNotNull(gap.jsonObject.string("solution")) + gap.jsonObject.strings("alternativeSolutions")
                accepted.isEmpty() || accepted.any { it.trim().equals(inputs.getOrNull(index), ignoreCase = true) }
            }
        }
        "questionArea" -> {
            val x = self.jsonObject.string("x")?.toFloatOrNull() ?: return false
            val y = self.jsonObject.string("y")?.toFloatOrNull() ?: return false
            (solution["areas"] as? JsonArray).orEmpty().map { it.jsonObject }.any { rect ->
                val xs = listOf(rect.float("startX"), rect.float("endX"))
                val ys = listOf(rect.float("startY"), rect.float("endY"))
                x in xs.min()..xs.max() && y in ys.min()..ys.max()
            }
        }
        else -> null
    }
}

/** The attempt as the app reads it, without the server's own bookkeeping. */
private fun publicAttempt(attempt: JsonObject) = JsonObject(attempt - "startedAt" - "lastHeartbeatAt" - "score" - "registrationId" +
    listOfNotNull(attempt.string("registrationId")?.let { "rusticiEngine" to buildJsonObject { put("registrationId", it) } }))

private fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

private fun JsonElement.ints(): List<Int> = (this as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.intOrNull }

private fun JsonObject.ints(key: String): List<Int> = this[key]?.ints().orEmpty()

private fun JsonObject.strings(key: String): List<String> = (this[key] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }

/** The [field] of each object of the array [key]. */
private fun JsonObject.strings(key: String, field: String): List<String> =
    (this[key] as? JsonArray).orEmpty().mapNotNull { (it as? JsonObject)?.string(field) }

private fun JsonObject.int(key: String): Int = (this[key] as? JsonPrimitive)?.intOrNull ?: 0

private fun JsonObject.long(key: String): Long = (this[key] as? JsonPrimitive)?.content?.toLongOrNull() ?: 0

private fun JsonObject.float(key: String): Float = (this[key] as? JsonPrimitive)?.floatOrNull ?: 0f

private fun JsonObject.bool(key: String): Boolean = string(key) == "true"

private fun JsonArray?.orEmpty(): List<JsonElement> = this ?: emptyList()
