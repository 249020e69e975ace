package stubs.apiserver

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The session part of the user the API gives back on users/me: the legal documents of the
 * platform, read from the lowest group all the user's groups descend from (groups point to their
 * parent by "parentId"). A group sets its documents as "privacyPolicy", "moderationCharter" and
 * "termsOfUse", each {url, isExplicitConsentRequired, modifiedAt}.
 */
fun ApiServer.legalGroupInfo(user: JsonObject): Map<String, JsonElement> {
    val chains = (user["groups"] as? JsonArray).orEmpty()
        .map { id -> generateSequence(find("groups", id.jsonPrimitive.content)) { find("groups", it.string("parentId")) }.toList() }
        .filter { it.isNotEmpty() }
    val common = chains.firstOrNull()
        ?.firstOrNull { group -> chains.all { chain -> chain.any { it.string("_id") == group.string("_id") } } }
        ?: return emptyMap()
    val info = common.filterKeys { it in setOf("_id", "name", "privacyPolicy", "moderationCharter", "termsOfUse") }
    return mapOf("LCAGroupInfo" to JsonObject(info))
}
