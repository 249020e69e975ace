/*
 * Stand-in routes for the social side of the app: feeds, forum posts and replies, pins, reports,
 * mentions, likes, reactions and user profiles. Posts live in "posts" (target, group, likers,
 * pinned), replies in "replies" (postId, likers), reactions in "reactions" (author, target,
 * targetCollection, type, course) and reports in "reports". Post and reply ids start with their
 * creation time in seconds as 8 hex digits, as the app reads the date from the id.
 */
package stubs.apiserver

import java.time.Instant
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import stubs.apiserver.ApiServer.Reply

private val reactionTypes = listOf("like", "learned", "confused", "outdated", "useful", "irrelevant")
private val userFields = listOf(
    "_id", "name", "mail", "job", "firstName", "lastName", "phone", "linkedInLink", "twitterLink", "biography",
    "organisationName", "modifiedAt", "isInvited",
)
private var sequence = 0L

fun ApiServer.socialRoutes() {
    feedRoutes()
    forumRoutes()
    mentionRoutes()
    reactionRoutes()
    route("POST", "users/profiles", authenticated { call, user ->
        val ids = (call.body as? JsonObject)?.list("ids").orEmpty()
        val profiles = ids.mapNotNull { find("users", it) }.filter { it.companies().any { company -> company in user.companies() } }
        Reply(200, JsonObject(profiles.associate { profile -> profile.string("_id")!! to JsonObject(profile.filterKeys { it in userFields }) }))
    })
}

private fun ApiServer.feedRoutes() {
    // The body names the feed by its one extra key: profile (a user's wall), group, programSession, or none (main feed).
    route("POST", "feed", authenticated { call, user ->
        val args = call.body as? JsonObject ?: JsonObject(emptyMap())
        val group = args.string("group")
        if (group != null && group !in user.list("groups")) return@authenticated Reply(403, ApiServer.error("not_in_group"))
        val shown = args.list("alreadyShownTargets")
        val posts = visiblePosts(user).filter { post ->
            when {
                group != null -> post.string("group") == group
                args.string("profile") != null -> post.string("author") == args.string("profile")
                args.string("programSession") != null -> post.string("programSession") == args.string("programSession")
                else -> true
            }
        }.let { posts ->
            // Only a group's feed puts its pinned post first.
            val newest = posts.sortedByDescending { it.string("_id") }
            if (group != null) newest.sortedByDescending { it.bool("pinned") } else newest
        }.filter { it.string("_id") !in shown }
        val limit = (args.string("limit")?.toIntOrNull() ?: 10).coerceAtLeast(1)
        Reply(200, buildJsonObject {
            put("items", JsonArray(posts.take(limit).map { feedItem(it, user) }))
            put("hasMore", posts.size > limit)
        })
    })
    route("POST", "forum/post/{id}/report", authenticated { call, user ->
        val post = visiblePost(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown post"))
        val userId = user.string("_id")
        if (store["reports"].orEmpty().none { it.string("postId") == post.string("_id") && it.string("userId") == userId }) {
            insert("reports", buildJsonObject {
                put("postId", post.string("_id")); put("userId", userId); put("createdAt", Instant.now().toString())
            })
        }
        Reply(200)
    })
    route("PUT", "forum/post/{id}/pin", authenticated { call, user -> setPinned(call.params[0], user, true) })
    route("PUT", "forum/post/{id}/unpin", authenticated { call, user -> setPinned(call.params[0], user, false) })
    route("GET", "groups/{groupId}/pinnedPost", authenticated { call, user ->
        if (call.params[0] !in user.list("groups")) return@authenticated Reply(403, ApiServer.error("not_in_group"))
        val pinned = store["posts"].orEmpty().firstOrNull { it.string("group") == call.params[0] && it.bool("pinned") }
        Reply(200, buildJsonObject { pinned?.let { put("postId", it.string("_id")) } })
    })
}

private fun ApiServer.forumRoutes() {
    route("GET", "groups/bestGroupForPublishing", authenticated { _, user ->
        user.list("groups").firstOrNull()?.let { group -> Reply(200, buildJsonObject { put("_id", group) }) }
            ?: Reply(404, ApiServer.error("no_group"))
    })
    // Before forum/{collection}/{id}, which would match it too.
    route("GET", "forum/post/{id}", authenticated { call, user ->
        visiblePost(call.params[0], user)?.let { Reply(200, apiPost(it, user)) } ?: Reply(404, ApiServer.error("Unknown post"))
    })
    route("GET", "forum/{collection}/{id}", authenticated { call, user ->
        val (collection, id) = call.params
        val session = call.query["pathSession"]
        val posts = visiblePosts(user)
            .filter { (it["target"] as? JsonObject)?.let { target -> target.string("_id") == id && target.string("collection") == collection } == true }
            .filter { session == null || it.string("pathSession") == session }
            .sortedByDescending { it.string("_id") }
        val bestGroup = if (collection == "groups") id else user.list("groups").firstOrNull()
        Reply(200, buildJsonObject {
            put("posts", JsonArray(posts.map { apiPost(it, user) }))
            bestGroup?.let { put("bestGroup", buildJsonObject { put("_id", it) }) }
        })
    })
    route("POST", "forum/post", authenticated { call, user ->
        val args = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_post"))
        val group = args.string("group")
        val target = args["target"] as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_target"))
        when {
            group == null || group !in user.list("groups") -> return@authenticated Reply(403, ApiServer.error("not_in_group"))
            args.string("self").isNullOrBlank() && args.string("attachment") == null -> return@authenticated Reply(400, ApiServer.error("empty_post"))
            args.bool("isPinned") && !canPin(group, user) -> return@authenticated Reply(403, ApiServer.error("cannot_pin"))
        }
        if (args.bool("isPinned")) unpinAll(group!!)
        val previews = (args["previews"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.filter { preview ->
            preview.string("course")?.let { find("courses", it) } != null || preview.string("path")?.let { find("paths", it) } != null
        }
        val post = insert("posts", buildJsonObject {
            put("_id", newPostId())
            put("author", user.string("_id"))
            put("company", user.companies().firstOrNull())
            put("group", group)
            put("self", args.string("self").orEmpty())
            put("target", targetOf(target))
            put("course", args.string("course")?.let { find("courses", it) }?.let { course ->
                buildJsonObject { put("_id", course.string("_id")); put("name", course.string("name")) }
            } ?: JsonNull)
            put("programSession", args.string("programSession"))
            put("pathSession", args.string("pathSession"))
            put("mentions", args["mentions"] ?: JsonArray(emptyList()))
            put("attachment", args.string("attachment"))
            put("previews", JsonArray(previews))
            put("likers", JsonArray(emptyList()))
            put("pinned", args.bool("isPinned"))
            put("archivedAt", JsonNull)
            put("modifiedAt", Instant.now().toString())
        })
        notifyMentions(post, post, user)
        Reply(200, buildJsonObject { put("_id", post.string("_id")) })
    })
    route("POST", "forum/post/{id}/reply", authenticated { call, user ->
        val post = visiblePost(call.params[0], user) ?: return@authenticated Reply(404, ApiServer.error("Unknown post"))
        val args = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_reply"))
        if (args.string("self").isNullOrBlank() && args.string("attachment") == null) return@authenticated Reply(400, ApiServer.error("empty_reply"))
        val reply = insert("replies", buildJsonObject {
            put("_id", newPostId())
            put("postId", post.string("_id"))
            put("author", user.string("_id"))
            put("company", user.companies().firstOrNull())
            put("self", args.string("self").orEmpty())
            put("mentions", args["mentions"] ?: JsonArray(emptyList()))
            put("attachment", args.string("attachment"))
            put("likers", JsonArray(emptyList()))
            put("modifiedAt", Instant.now().toString())
        })
        if (post.string("author") != user.string("_id")) notify(post.string("author"), "reply", post, reply, user)
        notifyMentions(post, reply, user)
        Reply(200, buildJsonObject { put("_id", reply.string("_id")) })
    })
}

private fun ApiServer.mentionRoutes() {
    route("GET", "mentions/suggestions", authenticated { call, user ->
        val text = call.query["string"].orEmpty().trim()
        val users = store["users"].orEmpty().filter { other ->
            other.string("_id") != user.string("_id") && other.companies().any { it in user.companies() } &&
                other.string("name").orEmpty().contains(text, ignoreCase = true)
        }.map { buildJsonObject { put("_id", it.string("_id")); put("name", it.string("name")); put("selectable", true) } }
        // Only the groups the user administrates can be mentioned as a whole.
        val groups = user.list("groups").mapNotNull { find("groups", it) }
            .filter { it.string("name").orEmpty().contains(text, ignoreCase = true) }
            .map { group ->
                buildJsonObject {
                    put("_id", group.string("_id")); put("name", group.string("name"))
                    put("selectable", canPin(group.string("_id")!!, user))
                    put("users", JsonArray(membersOf(group).map(::JsonPrimitive)))
                }
            }
        Reply(200, JsonArray(users + groups))
    })
    route("GET", "mentions/bestGroup", authenticated { call, user ->
        val users = call.queryAll["users[]"].orEmpty()
        val groups = call.queryAll["groups[]"].orEmpty()
        val current = call.query["bestGroup"]
        val better = if (call.query["lookForBetterGroup"] == "true") {
            user.list("groups").mapNotNull { find("groups", it) }
                .firstOrNull { group -> group.string("_id") != current && users.all { it in membersOf(group) } }
                ?.takeIf { current == null || !users.all { it in membersOf(find("groups", current)) } }
        } else {
            null
        }
        val audience = membersOf(better ?: find("groups", current))
        Reply(200, buildJsonObject {
            put("betterGroup", better?.string("_id"))
            put("users", JsonArray(users.map { id -> buildJsonObject { put("_id", id); put("disabled", id !in audience) } }))
            put("groups", JsonArray(groups.map { id -> buildJsonObject { put("_id", id); put("disabled", id !in user.list("groups")) } }))
        })
    })
}

private fun ApiServer.reactionRoutes() {
    route("GET", "reactions/{collection}/{id}", authenticated { call, _ ->
        Reply(200, JsonArray(reactionsOn(call.params[0], call.params[1]).map { apiReaction(it) }))
    })
    route("GET", "reactions/{id}", authenticated { call, _ ->
        find("reactions", call.params[0])?.let { Reply(200, apiReaction(it)) } ?: Reply(404, ApiServer.error("Unknown reaction"))
    })
    // One reaction per user, target and type: a user may give several types to one target.
    route("POST", "reactions", authenticated { call, user ->
        val args = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_reaction"))
        if (args.string("type") !in reactionTypes) return@authenticated Reply(400, ApiServer.error("unknown_reaction_type"))
        val collection = args.string("targetCollection").orEmpty()
        val target = args.string("target").orEmpty()
        store["reactions"]?.removeAll { it.string("author") == user.string("_id") && it.string("target") == target && it.string("targetCollection") == collection && it.string("type") == args.string("type") }
        insert("reactions", buildJsonObject {
            put("author", user.string("_id")); put("type", args.string("type"))
            put("target", target); put("targetCollection", collection)
            put("course", args.string("course")); put("pathSession", args.string("pathSession"))
        })
        Reply(200)
    })
    route("DELETE", "reactions/{collection}/{id}/{type}", authenticated { call, user ->
        val (collection, id, type) = call.params
        val removed = store["reactions"]?.removeAll {
            it.string("author") == user.string("_id") && it.string("targetCollection") == collection && it.string("target") == id && it.string("type") == type
        } == true
        if (removed) Reply(200) else Reply(404, ApiServer.error("Unknown reaction"))
    })
    route("GET", "courses/{courseId}/reactions", authenticated { call, _ ->
        val counts = store["reactions"].orEmpty().filter { it.string("course") == call.params[0] }.groupingBy { it.string("type")!! }.eachCount()
        Reply(200, JsonObject(counts.mapValues { JsonPrimitive(it.value) }))
    })
    // The comment on a reaction goes to the forum of the element reacted on.
    route("POST", "reactions/feedback", authenticated { call, user ->
        val args = call.body as? JsonObject ?: return@authenticated Reply(400, ApiServer.error("missing_feedback"))
        if (args.string("comment").isNullOrBlank()) return@authenticated Reply(400, ApiServer.error("empty_comment"))
        val group = user.list("groups").firstOrNull() ?: return@authenticated Reply(403, ApiServer.error("no_group"))
        insert("posts", buildJsonObject {
            put("_id", newPostId())
            put("author", user.string("_id"))
            put("company", user.companies().firstOrNull())
            put("group", group)
            put("self", args.string("comment"))
            put("target", targetOf(buildJsonObject { put("_id", args.string("target")); put("collection", args.string("targetCollection")) }))
            put("course", args.string("course")?.let { find("courses", it) }?.let { course ->
                buildJsonObject { put("_id", course.string("_id")); put("name", course.string("name")) }
            } ?: JsonNull)
            put("pathSession", args.string("session")?.takeIf { it.isNotEmpty() })
            put("reactionType", args.string("type"))
            put("mentions", JsonArray(emptyList()))
            put("likers", JsonArray(emptyList()))
            put("pinned", false)
            put("archivedAt", JsonNull)
            put("modifiedAt", Instant.now().toString())
        })
        Reply(200)
    })
    route("GET", "groups/{groupId}/customReactions", authenticated { call, user ->
        val group = find("groups", call.params[0])?.takeIf { it.string("companyId") in user.companies() }
            ?: return@authenticated Reply(404, ApiServer.error("Unknown group"))
        Reply(200, buildJsonObject {
            put("company", group.string("companyId"))
            put("reactions", group["customReactions"] ?: find("companies", group.string("companyId"))?.get("customReactions") ?: JsonObject(emptyMap()))
        })
    })
    for (method in listOf("POST", "DELETE")) {
        route(method, "likes/{collection}/{id}", authenticated { call, user ->
            val (collection, id) = call.params
            val userId = JsonPrimitive(user.string("_id"))
            update(collection, id) {
                val likers = (it["likers"] as? JsonArray).orEmpty().filter { liker -> liker != userId }
                it["likers"] = JsonArray(if (method == "POST") likers + userId else likers)
            }?.let { Reply(200) } ?: Reply(404, ApiServer.error("Unknown $collection"))
        })
    }
}

private fun ApiServer.newPostId(): String = "%08x".format(Instant.now().epochSecond) + "%016x".format(++sequence)

/** The posts of the user's groups, without those archived. */
private fun ApiServer.visiblePosts(user: JsonObject): List<JsonObject> =
    store["posts"].orEmpty().filter { it.string("group") in user.list("groups") && it.string("archivedAt") == null }

private fun ApiServer.visiblePost(id: String, user: JsonObject): JsonObject? = visiblePosts(user).firstOrNull { it.string("_id") == id }

private fun ApiServer.repliesOf(post: JsonObject) = store["replies"].orEmpty().filter { it.string("postId") == post.string("_id") }.sortedBy { it.string("_id") }

/** Everyone in a group: its roles, and the users who list it among their groups. */
private fun ApiServer.membersOf(group: JsonObject?): List<String> {
    group ?: return emptyList()
    val roles = listOfNotNull(group.string("ownerId")) +
        listOf("learnerIds", "groupAdminIds", "allAdminIds", "coachIds", "authorIds").flatMap { group.list(it) }
    return (roles + store["users"].orEmpty().filter { group.string("_id") in it.list("groups") }.mapNotNull { it.string("_id") }).distinct()
}

/** The owner and administrators of a group, and the users administrating it, manage its pinned post and mention it. */
private fun ApiServer.canPin(groupId: String, user: JsonObject): Boolean {
    val group = find("groups", groupId) ?: return false
    val userId = user.string("_id")
    return group.string("ownerId") == userId || userId in group.list("groupAdminIds") || userId in group.list("allAdminIds") ||
        groupId in user.list("administratedGroups")
}

private fun ApiServer.unpinAll(groupId: String) {
    store["posts"].orEmpty().filter { it.string("group") == groupId && it.bool("pinned") }.forEach { post ->
        update("posts", post.string("_id")!!) { it["pinned"] = JsonPrimitive(false) }
    }
}

/** A group keeps one pinned post: pinning replaces it. */
private fun ApiServer.setPinned(postId: String, user: JsonObject, pinned: Boolean): Reply {
    val post = visiblePost(postId, user) ?: return Reply(404, ApiServer.error("Unknown post"))
    val group = post.string("group")!!
    if (!canPin(group, user)) return Reply(403, ApiServer.error("cannot_pin"))
    if (pinned) unpinAll(group)
    update("posts", postId) { it["pinned"] = JsonPrimitive(pinned) }
    return Reply(200)
}

/** The target as stored: a course element keeps its name and author. */
private fun ApiServer.targetOf(target: JsonObject): JsonObject {
    val element = find("activities", target.string("_id"))
    return buildJsonObject {
        put("_id", target.string("_id")); put("collection", target.string("collection"))
        element?.let { put("name", it.string("name")); put("author", find("courses", it.string("courseId"))?.string("author")) }
    }
}

private fun ApiServer.notifyMentions(post: JsonObject, message: JsonObject, author: JsonObject) {
    (message["mentions"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.filter { it.string("disabled") != "true" }
        .flatMap { mention -> if (mention.string("collection") == "groups") membersOf(find("groups", mention.string("_id"))) else listOfNotNull(mention.string("_id")) }
        .distinct().filter { it != author.string("_id") }
        .forEach { notify(it, "userMention", post, message, author) }
}

private fun ApiServer.notify(userId: String?, type: String, post: JsonObject, message: JsonObject, author: JsonObject) {
    insert("notifications", buildJsonObject {
        put("_id", newId()); put("userId", userId); put("groupId", post.string("group")); put("type", type)
        put("createdAt", Instant.now().toString()); put("readAt", JsonNull); put("seenAt", JsonNull)
        put("resources", buildJsonObject {
            put("author", buildJsonObject { put("_id", author.string("_id")); put("name", author.string("name")) })
            put("post", buildJsonObject {
                put("_id", message.string("_id"))
                if (message !== post) put("parentPostId", post.string("_id"))
                put("self", message.string("self")); put("target", post["target"] ?: JsonObject(emptyMap()))
            })
        })
    })
}

private fun likes(item: JsonObject, user: JsonObject) = buildJsonObject {
    val likers = item.list("likers")
    put("reactorCount", likers.size); put("status", user.string("_id") in likers); put("likers", JsonArray(likers.map(::JsonPrimitive)))
}

/** A post as the forum sends it, with its replies. */
private fun ApiServer.apiPost(post: JsonObject, user: JsonObject) = buildJsonObject {
    put("_id", post.string("_id")); put("author", post.string("author")); put("company", post.string("company"))
    put("group", buildJsonObject { put("_id", post.string("group")) })
    put("self", post.string("self").orEmpty())
    put("likes", likes(post, user))
    put("replies", JsonArray(repliesOf(post).map { reply ->
        buildJsonObject {
            put("_id", reply.string("_id")); put("author", reply.string("author")); put("self", reply.string("self").orEmpty())
            put("company", reply.string("company")); put("modifiedAt", reply.string("modifiedAt"))
            put("mentions", reply["mentions"] ?: JsonArray(emptyList()))
            reply.string("attachment")?.let { put("attachment", buildJsonObject { put("_id", it) }) }
            put("likes", likes(reply, user))
        }
    }))
    post.string("attachment")?.let { put("attachment", buildJsonObject { put("_id", it) }) }
    put("mentions", post["mentions"] ?: JsonArray(emptyList()))
    put("modifiedAt", post.string("modifiedAt"))
    put("archivedAt", post["archivedAt"] ?: JsonNull)
    put("target", post["target"] ?: JsonObject(emptyMap()))
    put("course", post["course"] ?: JsonNull)
}

/** A post as a feed item: its last reply, likes and previews flattened, and the course element it is about. */
private fun ApiServer.feedItem(post: JsonObject, user: JsonObject) = buildJsonObject {
    val target = post["target"] as? JsonObject ?: JsonObject(emptyMap())
    val replies = repliesOf(post)
    val course = post["course"] as? JsonObject
    put("id", post.string("_id")); put("type", "post"); put("author", post.string("author"))
    put("date", dateOf(post)); put("postId", post.string("_id"))
    put("targetType", target.string("collection")); put("targetId", target.string("_id"))
    // A course element written on without its name (a sheet from the player's forum) is named from its record.
    put("targetName", target.string("name") ?: course?.let { find(target.string("collection").orEmpty(), target.string("_id"))?.string("name") })
    put("targetAuthor", target.string("author"))
    put("content", post.string("self").orEmpty())
    put("mentions", feedMentions(post))
    put("previews", JsonArray((post["previews"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.mapNotNull { preview ->
        val (type, training) = preview.string("course")?.let { "course" to find("courses", it) } ?: ("path" to find("paths", preview.string("path")))
        training?.let { buildJsonObject { put("type", type); put("id", it.string("_id")); put("title", it.string("name")) } }
    }))
    put("likingUserIds", JsonArray(post.list("likers").map(::JsonPrimitive)))
    put("liked", user.string("_id") in post.list("likers"))
    put("replyCount", replies.size)
    replies.lastOrNull()?.let { reply ->
        put("lastReply", buildJsonObject {
            put("id", reply.string("_id")); put("author", reply.string("author")); put("date", dateOf(reply))
            put("content", reply.string("self").orEmpty()); put("mentions", feedMentions(reply))
            put("likingUserIds", JsonArray(reply.list("likers").map(::JsonPrimitive)))
            put("liked", user.string("_id") in reply.list("likers"))
        })
    }
    put("pinned", post.bool("pinned"))
    // A post about a course element: that element's course and who reacted on it with what.
    if (course != null) {
        val reactions = reactionsOn(target.string("collection").orEmpty(), target.string("_id").orEmpty())
        put("course", course.string("_id"))
        put("reactionsRecap", buildJsonObject {
            put("reactedUsers", JsonArray(reactions.mapNotNull { it.string("author") }.distinct().map(::JsonPrimitive)))
            put("reactionTypes", JsonArray(reactions.mapNotNull { it.string("type") }.distinct().map(::JsonPrimitive)))
        })
    }
}

private fun feedMentions(message: JsonObject) = JsonArray((message["mentions"] as? JsonArray).orEmpty().mapNotNull { it as? JsonObject }.map { mention ->
    buildJsonObject { put("id", mention.string("_id")); put("isGroup", mention.string("collection") == "groups"); put("disabled", mention.string("disabled") == "true") }
})

private fun dateOf(message: JsonObject): Long = message.string("_id")!!.take(8).toLong(16) * 1000

private fun ApiServer.reactionsOn(collection: String, id: String) =
    store["reactions"].orEmpty().filter { it.string("targetCollection") == collection && it.string("target") == id }

private fun ApiServer.apiReaction(reaction: JsonObject) = buildJsonObject {
    put("_id", reaction.string("_id")); put("type", reaction.string("type"))
    put("author", find("users", reaction.string("author"))?.let { author ->
        buildJsonObject { put("_id", author.string("_id")); put("name", author.string("name")) }
    } ?: JsonNull)
    put("target", reaction.string("target")); put("targetCollection", reaction.string("targetCollection"))
}

private fun JsonObject.list(key: String): List<String> = (this[key] as? JsonArray).orEmpty().mapNotNull { (it as? JsonPrimitive)?.content }

private fun JsonObject.bool(key: String): Boolean = string(key) == "true"
