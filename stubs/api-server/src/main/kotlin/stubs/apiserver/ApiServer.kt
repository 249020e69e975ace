/*
 * Stand-in for the platform's HTTP API, which can't be had: a small working server on localhost that
 * answers only the endpoints the app's API classes call, on an in-memory store seeded from
 * api-server/seed.json. The app reaches it through its debug environment with a port
 * (ApiEnvironment.Container(port) -> http://localhost:<port>/api).
 */
package stubs.apiserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlinx.serialization.json.Json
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

class ApiServer(seed: String = defaultSeed()) {

    /** One request as the handlers see it. */
    class Call(
        val params: List<String>,
        val query: Map<String, String>,
        val body: JsonElement,
        val userId: String?,
        /** Every value of each query parameter, for the repeated ones (types[]=a&types[]=b). */
        val queryAll: Map<String, List<String>> = emptyMap(),
        /** The body's bytes as sent (a multipart upload). */
        val raw: ByteArray = ByteArray(0),
    ) {
        fun field(name: String): String? = (body as? JsonObject)?.get(name)?.jsonPrimitive?.content
    }

    /** [file]: a stored file sent as it is, with its content type, instead of [body]. */
    class Reply(val status: Int, val body: JsonElement = JsonObject(emptyMap()), val file: Pair<String, ByteArray>? = null)

    private class Route(val method: String, val pattern: Regex, val handler: (Call) -> Reply)

    /** The store: collections of JSON objects by name, each object keyed by its "_id". */
    val store: MutableMap<String, MutableList<JsonObject>> = mutableMapOf()
    private val tokens = mutableMapOf<String, String>()
    private val refreshTokens = mutableMapOf<String, String>()
    /** Access tokens past their lifetime: the platform asks for a refresh on them. */
    private val expiredTokens = mutableSetOf<String>()

    /** Headers sent with every reply, as the platform does (e.g. "vmin", the lowest app version it serves). */
    val headers: MutableMap<String, String> = mutableMapOf()
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    init {
        Json.parseToJsonElement(seed).jsonObject.forEach { (name, items) ->
            store[name] = items.jsonArray.map { it.jsonObject }.toMutableList()
        }
        signInRoutes()
        discoveryRoutes()
        pathRoutes()
        socialRoutes()
        playerRoutes()
        profileRoutes()
        offlineRoutes()
        validationRoutes()
        scormRoutes()
        mediaViewerRoutes()
    }

    /** Starts on localhost, on [port] or a free one, and returns the port. */
    fun start(port: Int = 0): Int {
        val http = HttpServer.create(InetSocketAddress("localhost", port), 0)
        http.createContext("/api/") { exchange -> exchange.use { handle(it) } }
        // The video streams, which the platform serves beside its API (MediaRoutes.kt).
        http.createContext("/mediacache/") { exchange -> exchange.use { handle(it) } }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
    }

    /** Where the app reaches this API once started, for the absolute links the platform gives. */
    val baseUrl: String get() = "http://localhost:${server!!.address.port}/api"

    fun route(method: String, path: String, handler: (Call) -> Reply) {
        val pattern = Regex(path.replace(Regex("\\{[a-zA-Z]+\\}"), "([^/]+)"))
        routes += Route(method, pattern, handler)
    }

    fun find(collection: String, id: String?): JsonObject? =
        store[collection].orEmpty().firstOrNull { it.string("_id") == id }

    fun findBy(collection: String, key: String, value: String?): JsonObject? =
        store[collection].orEmpty().firstOrNull { it.string(key).equals(value, ignoreCase = true) }

    fun update(collection: String, id: String, change: (MutableMap<String, JsonElement>) -> Unit): JsonObject? {
        val items = store[collection] ?: return null
        val index = items.indexOfFirst { it.string("_id") == id }
        if (index < 0) return null
        return JsonObject(items[index].toMutableMap().also(change)).also { items[index] = it }
    }

    fun insert(collection: String, item: JsonObject): JsonObject {
        val stored = if (item.containsKey("_id")) item else JsonObject(item + ("_id" to JsonPrimitive(newId())))
        store.getOrPut(collection) { mutableListOf() } += stored
        return stored
    }

    fun newId(): String = UUID.randomUUID().toString().replace("-", "").take(24)

    /** Issues a session for [userId]: the access and refresh tokens the app stores. */
    fun issueTokens(userId: String): JsonObject {
        val access = "at-" + newId()
        val refresh = "rt-" + newId()
        tokens[access] = userId
        refreshTokens[refresh] = userId
        return buildJsonObject {
            put("accessToken", access)
            put("refreshToken", refresh)
        }
    }

    /** Ends the lifetime of every access token issued so far; their refresh tokens stay valid. */
    fun expireAccessTokens() {
        expiredTokens += tokens.keys
        tokens.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/").removePrefix("api/").trimEnd('/')
        val method = exchange.requestMethod.let { if (it == "HEAD") "GET" else it }
        val pairs = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .map { pair -> pair.split('=', limit = 2).let { decode(it[0]) to decode(it[1]) } }
        val query = pairs.toMap()
        val queryAll = pairs.groupBy({ it.first }, { it.second })
        val raw = exchange.requestBody.readBytes()
        val text = raw.decodeToString()
        val body = if (text.isBlank()) JsonNull else runCatching { Json.parseToJsonElement(text) }.getOrDefault(JsonNull)
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val userId = token?.let(tokens::get)

        val match = routes.firstNotNullOfOrNull { route ->
            route.pattern.matchEntire(path)?.takeIf { route.method == method }?.let { route to it }
        }
        val reply = when {
            token in expiredTokens && path != "auth/sessions/refresh/mobile" -> Reply(401, error("session_needs_to_be_refreshed"))
            match == null -> Reply(404, error("No such endpoint: $method $path"))
            else -> match.first.handler(Call(match.second.groupValues.drop(1).map(::decode), query, body, userId, queryAll, raw))
        }
        // A bare string body is sent as plain text (endpoints the app reads with bodyAsText).
        val plain = (reply.body as? JsonPrimitive)?.takeIf { it.isString }?.content
        val bytes = reply.file?.second ?: (plain ?: reply.body.toString()).encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", reply.file?.first ?: if (plain != null) "text/plain" else "application/json")
        headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        if (exchange.requestMethod == "HEAD") {
            exchange.sendResponseHeaders(reply.status, -1)
        } else {
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.write(bytes)
        }
    }

    /** Runs [handler] for the signed-in user, or answers 401. */
    fun authenticated(handler: (Call, JsonObject) -> Reply): (Call) -> Reply = { call ->
        find("users", call.userId)?.let { handler(call, it) } ?: Reply(401, error("invalid_token"))
    }

    private fun signInRoutes() {
        route("POST", "auth/login") { call ->
            val user = findBy("users", "mail", call.field("email"))
            when {
                user == null -> Reply(404, error("Unknown user"))
                user.string("password") != call.field("password") -> Reply(401, error("wrong_password"))
                else -> Reply(200, issueTokens(user.string("_id")!!))
            }
        }
        route("POST", "auth/exchangeToken") { call ->
            findBy("singleUseTokens", "token", call.field("token"))
                ?.let { Reply(200, issueTokens(it.string("userId")!!)) } ?: Reply(400, error("invalid_token"))
        }
        route("POST", "auth/sessions/refresh/mobile") { call ->
            refreshTokens[call.field("refreshToken")]?.let { Reply(200, issueTokens(it)) } ?: Reply(401, error("expired_token"))
        }
        route("POST", "auth/logout") { Reply(200, buildJsonObject { put("redirectUrl", JsonNull) }) }
        route("GET", "login/initMobile") { call ->
            val company = find("companies", call.query["companyId"])
            Reply(200, buildJsonObject {
                put("ssoDescriptors", JsonArray(ssosOf { call.query["groupId"] == null || it.string("groupId") == call.query["groupId"] }))
                put("isMagicLinkAvailable", company?.get("magicLink")?.jsonPrimitive?.content != "false")
            })
        }
        route("GET", "auth/sso/group/{groupId}") { call -> Reply(200, JsonArray(ssosOf { it.string("groupId") == call.params[0] })) }
        route("GET", "auth/sso/{email}") { call ->
            val domain = call.params[0].substringAfter('@')
            Reply(200, JsonArray(ssosOf { it.string("domain") == domain }))
        }
        route("GET", "users/me", authenticated { _, user -> Reply(200, JsonObject(user - "password" + legalGroupInfo(user))) })
        route("GET", "companies/{id}") { call ->
            find("companies", call.params[0])?.let { Reply(200, it) } ?: Reply(404, error("Unknown company"))
        }
        route("POST", "users/changepw", authenticated { call, user ->
            if (user.string("password") != call.field("currentPw")) {
                Reply(400, error("wrong_password"))
            } else {
                update("users", user.string("_id")!!) {
                    it["password"] = JsonPrimitive(call.field("pw"))
                    it["defaultPw"] = JsonPrimitive(false)
                }
                Reply(200)
            }
        })
        route("GET", "users/resetpw") { call ->
            val user = findBy("users", "mail", call.query["mail"]) ?: return@route Reply(404, error("Unknown user"))
            insert("resetTokens", buildJsonObject { put("token", "reset-" + newId()); put("userId", user.string("_id")) })
            Reply(200)
        }
        // The token of a reset link, or of an invitation not used yet.
        route("POST", "users/passwordContext") { call ->
            val reset = findBy("resetTokens", "token", call.field("token"))
            val invitation = findBy("invitations", "signToken", call.field("token"))?.takeIf { it.string("usedAt") == null }
            if (reset == null && invitation == null) return@route Reply(400, error("invalid_token"))
            val company = find("companies", invitation?.string("companyId") ?: find("users", reset?.string("userId"))?.companies()?.firstOrNull())
            Reply(200, buildJsonObject { put("hasPasswordRestriction", company?.get("hasPasswordRestriction") ?: JsonPrimitive(false)) })
        }
        route("POST", "users/changeForgottenPw/mobile") { call ->
            val reset = findBy("resetTokens", "token", call.field("token")) ?: return@route Reply(400, error("invalid_token"))
            val userId = reset.string("userId")!!
            update("users", userId) { it["password"] = JsonPrimitive(call.field("password")) }
            store["resetTokens"]?.remove(reset)
            Reply(200, issueTokens(userId))
        }
        route("POST", "users/activate/mobile") { call ->
            val invitation = findBy("invitations", "signToken", call.field("signToken"))
                ?: return@route Reply(400, error("invalid_token"))
            if (invitation.string("usedAt") != null) return@route Reply(400, error("invitation_no_longer_valid"))
            val user = insert("users", buildJsonObject {
                put("mail", invitation.string("mail"))
                put("name", "${call.field("firstName")} ${call.field("lastName")}")
                put("password", call.field("password"))
                put("crypt", JsonNull)
                put("companies", JsonArray(listOf(JsonPrimitive(invitation.string("companyId")))))
                put("groups", JsonArray(emptyList()))
                put("administratedGroups", JsonArray(emptyList()))
            })
            update("invitations", invitation.string("_id")!!) { it["usedAt"] = JsonPrimitive(java.time.Instant.now().toString()) }
            Reply(200, issueTokens(user.string("_id")!!))
        }
        route("POST", "login/triggerMagicLinkEmail") { call ->
            val user = findBy("users", "mail", call.field("email")) ?: return@route Reply(404, error("Unknown user"))
            insert("magicLinks", buildJsonObject { put("magicToken", "magic-" + newId()); put("userId", user.string("_id")) })
            Reply(200)
        }
        route("POST", "login/magicLink") { call ->
            val link = findBy("magicLinks", "magicToken", call.field("token")) ?: return@route Reply(400, error("invalid_token"))
            store["magicLinks"]?.remove(link)
            Reply(200, issueTokens(link.string("userId")!!))
        }
        for (agreement in listOf("agreeToPrivacyPolicy", "agreeToModerationCharter", "agreeToTermsOfUse")) {
            route("POST", "users/$agreement", authenticated { _, user ->
                update("users", user.string("_id")!!) { it["agreed" + agreement.removePrefix("agree") + "At"] = JsonPrimitive(java.time.Instant.now().toString()) }
                Reply(200)
            })
        }
    }

    private fun ssosOf(filter: (JsonObject) -> Boolean): List<JsonObject> =
        store["ssos"].orEmpty().filter(filter).map { JsonObject(it - "domain") }

    companion object {
        fun defaultSeed(): String =
            ApiServer::class.java.getResource("/api-server/seed.json")!!.readText()

        /** The platform's error body: {"error": {"message": code}}. */
        fun error(message: String) = buildJsonObject { put("error", buildJsonObject { put("message", message) }) }

        private fun decode(value: String) = URLDecoder.decode(value, Charsets.UTF_8)

        @JvmStatic
        fun main(args: Array<String>) {
            val port = ApiServer().start(args.firstOrNull()?.toInt() ?: 8080)
            println("API stand-in listening on http://localhost:$port/api")
        }
    }
}

fun JsonObject.string(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

fun JsonObject.companies(): List<String> = (this["companies"] as? JsonArray).orEmpty().map { it.jsonPrimitive.content }
