/*
 * Stand-in routes for the discovery side of the app: catalog, workspaces, training history, search,
 * inbox, groups and platform features. Trainings live in the "courses", "paths" and
 * "programSessions" collections (visible to a user through their "groups"); a user's own progress is
 * in "trainingRecords" (userId, trainingId, collection, startedAt, completedAt).
 */
package stubs.apiserver

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

private val trainingCollections = listOf("courses", "paths", "programSessions")

fun ApiServer.discoveryRoutes() {
    catalogRoutes()
    workspaceRoutes()
    searchRoutes()
    inboxRoutes()
    route("POST", "groups/cache", authenticated { call, user ->
        val ids = (call.body as? JsonObject)?.strings("ids").orEmpty()
        val groups = ids.mapNotNull { find("groups", it) }.filter { it.string("companyId") in user.companies() }
        Reply(200, JsonObject(groups.associateBy { it.string("_id")!! }))
    })
    route("POST", "features/computeActiveFeatures", authenticated { call, user ->
        val features = find("companies", user.companies().firstOrNull())?.get("features") as? JsonObject
        val keys = (call.body as? JsonObject)?.strings("featureKeys") ?: features?.keys.orEmpty().toList()
        Reply(200, JsonObject(keys.associateWith { features?.get(it) ?: JsonPrimitive(false) }))
    })
    // The features of one of the user's groups: the group's own "features", else its company's.
    route("POST", "features/computeActiveFeatures/forGroup/{id}", authenticated { call, user ->
        val group = find("groups", call.params[0])?.takeIf { it.string("companyId") in user.companies() }
            ?: return@authenticated Reply(404, ApiServer.error("Unknown group"))
        val features = (find("companies", group.string("companyId"))?.get("features") as? JsonObject).orEmpty() + (group["features"] as? JsonObject).orEmpty()
        val keys = (call.body as? JsonObject)?.strings("featureKeys") ?: features.keys.toList()
        Reply(200, JsonObject(keys.associateWith { features[it] ?: JsonPrimitive(false) }))
    })
}

private fun ApiServer.catalogRoutes() {
    route("GET", "catalog/discover", authenticated { _, user ->
        val visible = visibleTrainings(user)
        val records = recordsOf(user)
        val company = find("companies", user.companies().firstOrNull())
        Reply(200, buildJsonObject {
            put("newTrainings", refs(visible.sortedByDescending { it.string("createdAt") }))
            put("mostViewed", refs(visible.sortedByDescending { it.int("views") }))
            put("trainingsToResume", JsonArray(records.filter { it.string("completedAt") == null }
                .sortedByDescending { it.string("startedAt") }.map { it.recordRef() }))
            put("trainingsCompleted", JsonArray(records.filter { it.string("completedAt") != null }
                .sortedByDescending { it.string("completedAt") }.map { it.recordRef() }))
            put("externalContentCatalogs", JsonArray(emptyList()))
            put("displayedSkills", JsonArray(company?.strings("displayedSkills").orEmpty().mapNotNull { find("skills", it) }.map { skill ->
                JsonObject(skill + ("elements" to refs(visible.filter { skill.string("_id") in it.strings("skills") })))
            }))
        })
    })
    route("GET", "layoutConfigurations/groupHome/{groupId}", authenticated { call, user ->
        if (call.params[0] !in user.strings("groups")) return@authenticated Reply(403, ApiServer.error("not_in_group"))
        findBy("layoutConfigurations", "groupId", call.params[0])?.let { Reply(200, JsonObject(it - "groupId")) }
            ?: Reply(404, ApiServer.error("No layout for this group"))
    })
    route("GET", "trainings/history", authenticated { _, user ->
        Reply(200, JsonArray(recordsOf(user).filter { it.string("completedAt") != null }
            .sortedByDescending { it.string("completedAt") }
            .map { buildJsonObject { put("_id", it.string("trainingId")); put("collection", it.string("collection")); put("completedAt", it.string("completedAt")) } }))
    })
}

private fun ApiServer.workspaceRoutes() {
    route("GET", "paths/workspace", authenticated { _, user ->
        val completed = recordsOf(user).filter { it.string("completedAt") != null }.mapNotNull { it.string("trainingId") }
        val paths = visibleTrainings(user, listOf("paths"))
        Reply(200, buildJsonObject {
            put("assignedPaths", ids(paths.filter { user.string("_id") in it.strings("assignedUsers") && it.string("_id") !in completed }))
            put("openAccessPaths", ids(paths.filter { it.bool("openAccess") }))
        })
    })
    route("GET", "programSessions/workspace", authenticated { _, user ->
        val completed = recordsOf(user).filter { it.string("completedAt") != null && it.string("collection") == "programSessions" }
            .mapNotNull { it.string("trainingId") }
        // The sessions shared with the user's groups and those given to the user, who is assigned or has joined them.
        val sessions = store["programSessions"].orEmpty()
            .filter { session -> session.strings("groups").any { it in user.strings("groups") } || user.string("_id") in session.strings("assignedUsers") + session.strings("openUsers") }
        val assigned = sessions.filter { user.string("_id") in it.strings("assignedUsers") && it.string("_id") !in completed }
        Reply(200, buildJsonObject {
            put("assigned", ids(assigned))
            put("completed", JsonArray(completed.map(::JsonPrimitive)))
            put("free", ids(sessions.filter { (it.bool("selfEnroll") || user.string("_id") in it.strings("openUsers")) && it !in assigned && it.string("_id") !in completed }))
            put("notActionable", ids(sessions.filter { it.string("endDate")?.let { end -> end < java.time.Instant.now().toString() } == true && it.string("_id") !in completed }))
        })
    })
    // The courses asked for that the user may see, keyed by id, with the user's progress in those started.
    route("POST", "courses/widgets", authenticated { call, user ->
        val ids = (call.body as? JsonObject)?.strings("ids").orEmpty()
        val courses = ids.mapNotNull { find("courses", it) }
            .filter { course -> course.strings("groups").any { it in user.strings("groups") } || user.string("_id") in course.strings("assignedUsers") }
        Reply(200, JsonObject(courses.associate { course ->
            val record = recordsOf(user).firstOrNull { it.string("trainingId") == course.string("_id") }
            course.string("_id")!! to buildJsonObject {
                if (record != null) put("userCourseProgress", buildJsonObject { put("open", if (record.string("completedAt") != null) 100 else record.int("progress")) })
            }
        }))
    })
}

private fun ApiServer.searchRoutes() {
    // The trainings of one group (catalog sections) and the mixed full-text search share this route.
    route("GET", "search/withFilters", authenticated { call, user ->
        val types = call.queryAll["types[]"].orEmpty() + call.queryAll["types"].orEmpty()
        val groups = call.queryAll["groups[]"].orEmpty()
        val skills = call.queryAll["skills[]"].orEmpty()
        val text = call.query["q"].orEmpty()
        val found = (types.ifEmpty { trainingCollections + "activities" }).flatMap { type ->
            visibleTrainings(user, listOf(type)).map { JsonObject(it + ("type" to JsonPrimitive(type))) }
        }.filter { item ->
            item.matches(text) &&
                (groups.isEmpty() || item.strings("groups").any { it in groups }) &&
                (skills.isEmpty() || item.strings("skills").any { it in skills })
        }.sortedFor(call.query["sortOrder"], text)
        val limit = call.query["limit"]?.toIntOrNull() ?: 20
        val page = (call.query["page"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
        Reply(200, buildJsonObject {
            put("count", found.size)
            put("results", JsonArray(found.drop(page * limit).take(limit).map { it.publicTraining() }))
        })
    })
    for (type in trainingCollections + "activities") {
        route("POST", "search/$type", authenticated { call, user ->
            val body = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_query"))
            val text = body.string("query").orEmpty()
            val filters = (body["filters"] as? JsonObject).orEmpty().mapValues { (_, values) -> values.jsonArray.map { it.jsonPrimitive.content } }
            val sort = body["sort"] as? JsonObject
            val page = body["page"] as? JsonObject
            val size = (page?.int("size") ?: 25).coerceAtLeast(0)
            val current = (page?.int("current") ?: 1).coerceAtLeast(1)
            val records = recordsOf(user)
            val found = visibleTrainings(user, listOf(type))
                .filter { it.matches(text) && filters.all { (key, values) -> it.passes(key, values, records) } }
                .let { items ->
                    val byField = when (sort?.string("field")) {
                        "name" -> items.sortedBy { it.string("name").orEmpty().lowercase() }
                        "created_at" -> items.sortedBy { it.string("createdAt") }
                        else -> items.sortedFor("mostRelevant", text)
                    }
                    if (sort?.string("order") == "desc") byField.reversed() else byField
                }
            Reply(200, buildJsonObject {
                put("results", JsonArray(found.drop((current - 1) * size).take(size).map { it.quickSearchHit() }))
                put("meta", buildJsonObject { put("page", buildJsonObject { put("total_results", found.size) }) })
            })
        })
    }
    route("GET", "search/dynamicFilters", authenticated { call, user ->
        val found = trainingCollections.flatMap { visibleTrainings(user, listOf(it)) }.filter { it.matches(call.query["q"].orEmpty()) }
        val lang = call.query["translationLang"]
        Reply(200, buildJsonObject {
            put("lang", JsonArray(found.mapNotNull { it.string("lang") }.distinct().sorted().map { code ->
                buildJsonObject { put("value", code); put("label", java.util.Locale(code).getDisplayLanguage(java.util.Locale(lang ?: code))) }
            }))
            put("skill", JsonArray(found.flatMap { it.strings("skills") }.distinct().mapNotNull { find("skills", it) }.map { skill ->
                buildJsonObject { put("value", skill.string("_id")); put("label", skill.string("name")) }
            }))
        })
    })
}

private fun ApiServer.inboxRoutes() {
    route("GET", "notifications/recent", authenticated { call, user ->
        val all = notificationsOf(user, call.query["groupId"]).sortedByDescending { it.string("createdAt") }
        val start = call.query["lastNotificationId"]?.let { last -> all.indexOfFirst { it.string("_id") == last } + 1 } ?: 0
        val size = call.query["numberToFetch"]?.toIntOrNull() ?: 20
        val batch = all.drop(start).take(size)
        Reply(200, buildJsonObject {
            put("notifications", JsonArray(batch.map { JsonObject(it - "userId" - "groupId" - "seenAt") }))
            put("shouldFetchFromOld", start + batch.size < all.size)
        })
    })
    route("GET", "notifications/count/isMobile", authenticated { call, user ->
        val all = notificationsOf(user, call.query["groupId"])
        Reply(200, buildJsonObject {
            put("all", all.size)
            put("unread", all.count { it.string("readAt") == null })
            put("unseen", all.count { it.string("seenAt") == null })
        })
    })
    route("POST", "notifications/read", authenticated { call, user ->
        val ids = (call.body as? JsonObject)?.strings("notificationIds").orEmpty()
        val now = JsonPrimitive(java.time.Instant.now().toString())
        notificationsOf(user, null).filter { it.string("_id") in ids && it.string("readAt") == null }.forEach { notification ->
            update("notifications", notification.string("_id")!!) { it["readAt"] = now; it["seenAt"] = now }
        }
        Reply(200)
    })
}

/** The trainings of [types] shared with one of the user's groups. */
private fun ApiServer.visibleTrainings(user: JsonObject, types: List<String> = trainingCollections): List<JsonObject> {
    val groups = user.strings("groups")
    return types.flatMap { type -> store[type].orEmpty().map { JsonObject(it + ("collection" to (it["collection"].takeIf { type == "activities" } ?: JsonPrimitive(type)))) } }
        .filter { training -> training.strings("groups").any { it in groups } }
}

internal fun ApiServer.recordsOf(user: JsonObject) = store["trainingRecords"].orEmpty().filter { it.string("userId") == user.string("_id") }

private fun ApiServer.notificationsOf(user: JsonObject, groupId: String?) = store["notifications"].orEmpty()
    .filter { it.string("userId") == user.string("_id") && (groupId == null || it.string("groupId") == groupId) }

private fun JsonObject.matches(text: String) = text.isBlank() || string("name").orEmpty().contains(text.trim(), ignoreCase = true)

/** mostRecent: newest first; aToZ: by name; mostRelevant: names starting with the text first, then the most viewed. */
private fun List<JsonObject>.sortedFor(order: String?, text: String) = when (order) {
    "mostRecent" -> sortedByDescending { it.string("createdAt") }
    "aToZ" -> sortedBy { it.string("name").orEmpty().lowercase() }
    else -> sortedWith(compareBy<JsonObject> { !it.string("name").orEmpty().startsWith(text.trim(), ignoreCase = true) }.thenByDescending { it.int("views") })
}

/** One search filter (the keys the app sends in ApiSearchQuery.filters). */
private fun JsonObject.passes(key: String, values: List<String>, records: List<JsonObject>): Boolean = when (key) {
    "group" -> strings("groups").any { it in values }
    "skill" -> strings("skills").any { it in values }
    "tag" -> strings("tags").any { it in values }
    "lang" -> string("lang") in values
    "activityType" -> string("collection") in values
    "providerSource" -> (if (bool("external")) "external" else "internal") in values
    "externalProvider" -> string("externalProvider") in values
    "sessionStatus" -> (if (string("endDate")?.let { it < java.time.Instant.now().toString() } == true) "ended" else "open") in values
    "completionStatus" -> {
        val record = records.firstOrNull { it.string("trainingId") == string("_id") }
        when {
            record == null -> "notStarted"
            record.string("completedAt") == null -> "ongoing"
            else -> "completed"
        } in values
    }
    else -> true
}

/** The app's search-engine hit: every field wrapped as {"raw": value}. */
private fun JsonObject.quickSearchHit() = buildJsonObject {
    put("original_id", raw(this@quickSearchHit["_id"]))
    put("name", raw(this@quickSearchHit["name"]))
    if (this@quickSearchHit["courseId"] != null) {
        put("type", raw(this@quickSearchHit["collection"]))
        put("course_id", raw(this@quickSearchHit["courseId"]))
    }
}

private fun raw(value: JsonElement?) = buildJsonObject { put("raw", value ?: JsonNull) }

/** A training as search results show it, without who it is shared with. */
private fun JsonObject.publicTraining() = JsonObject(this - "groups" - "assignedUsers" - "views" - "skills")

private fun refs(trainings: List<JsonObject>) = JsonArray(trainings.map { buildJsonObject { put("_id", it.string("_id")); put("collection", it.string("collection")) } })

private fun JsonObject.recordRef() = buildJsonObject { put("_id", string("trainingId")); put("collection", string("collection")) }

private fun ids(items: List<JsonObject>) = JsonArray(items.map { JsonPrimitive(it.string("_id")) })

private fun JsonObject.strings(key: String): List<String> = (this[key] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }

private fun JsonObject.int(key: String): Int = string(key)?.toIntOrNull() ?: 0

private fun JsonObject.bool(key: String): Boolean = string(key) == "true"

private fun JsonObject?.orEmpty(): JsonObject = this ?: JsonObject(emptyMap())
