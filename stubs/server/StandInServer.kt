// The app's API server, a stand-in (a real one would outgrow all its callers): in memory, on the JDK's HttpServer,
// compiled with the tests and not into the app. Its answers are built from what its Store holds (seeded from
// seed.json), in the JSON shapes of the app's data classes; a route it doesn't serve answers 404 with an error body.
// Each part of the app registers its routes in a file of its own (BootRoutes, AccountRoutes, ContentRoutes, ...).
package stubs.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class StandInServer(val store: Store = Store.fromSeed()) {
    /** A request as a route sees it: the path's {names}, the query, the body and the bearer token. */
    class Request(
        val method: String, val path: String, val params: Map<String, String>,
        val query: Map<String, List<String>>, val headers: Map<String, String>, val body: String, private val store: Store,
        val bytes: ByteArray
    ) {
        fun param(name: String): String = params.getValue(name)
        fun id(name: String): Long = param(name).toLong()
        fun query(name: String): String? = query[name]?.firstOrNull()
        /** The body as JSON, or an empty object (form bodies are read as JSON objects of their fields). */
        fun json(): JsonObject = when {
            body.isBlank() -> JsonObject()
            body.trimStart().startsWith("{") -> JsonParser.parseString(body).asJsonObject
            else -> JsonObject().also { o -> parseQuery(body).forEach { (k, v) -> o.addProperty(k, v.first()) } }
        }
        val token: String? get() = headers["authorization"]?.substringAfter("Bearer ", "")?.trim()?.takeIf { it.isNotEmpty() }
        /** The member whose token this is; refuses with 401 when the token is missing or not one the store issued. */
        fun member(): JsonObject = store.memberOfToken(token) ?: throw Refusal(401, "Your session has expired")
        /** Refuses with 401 unless the token is one the store issued (app or member token). */
        fun requireToken() { if (!store.isIssued(token)) throw Refusal(401, "Invalid token") }
    }

    class Answer(val status: Int, val body: String, val bytes: ByteArray = body.toByteArray(), val type: String = "application/json")
    class Recorded(val method: String, val path: String, val query: String?, val authorization: String?, val body: String)
    /** Thrown by a route to answer with an error body. */
    class Refusal(val status: Int, message: String) : RuntimeException(message)

    private class Route(val method: String, val segments: List<String>, val handler: (Request) -> Any?)

    private val routes = mutableListOf<Route>()
    /** What the parts add to the signed-in member's answer (`current_user`), in the order they registered. */
    val currentUserParts = mutableListOf<(member: JsonObject, answer: JsonObject) -> Unit>()

    /** The signed-in member as the app's UserData reads one: the record, then what each part adds. */
    fun currentUser(member: JsonObject): JsonObject = store.public(member).also { answer -> currentUserParts.forEach { it(member, answer) } }
    val requests = CopyOnWriteArrayList<Recorded>()
    private var http: HttpServer? = null
    val port: Int get() = http!!.address.port
    val url: String get() = "http://localhost:$port/"

    init {
        BootRoutes.register(this)
        AccountRoutes.register(this)
        ContentRoutes.register(this)
        PeopleRoutes.register(this)
        EngagementRoutes.register(this)
        SpacesRoutes.register(this)
        SettingsRoutes.register(this)
        MembershipRoutes.register(this)
        Web3AiRoutes.register(this)
        TrackerRoutes.register(this)
        PromptRoutes.register(this)
        ChatRoutes.register(this)
        LiveRoutes.register(this)
        GifRoutes.register(this)
    }

    /**
     * Serves [method] on [pattern] ("networks/{network_id}/posts/{post_id}"). The handler answers a JsonElement, a
     * String of JSON, an Answer, a data object (written with Gson), or null (204). Where two patterns match, the one
     * with more fixed segments wins.
     */
    fun route(method: String, pattern: String, handler: (Request) -> Any?) {
        routes += Route(method, pattern.trim('/').split('/'), handler)
    }

    fun start(port: Int = 0): StandInServer {
        http = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { exchange -> serve(exchange) }
            start()
        }
        return this
    }

    fun stop() { http?.stop(0); http = null }

    fun request(route: String): Recorded = requests.last { "${it.method} ${it.path}" == route }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.trim('/')
        val raw = exchange.requestBody.readBytes()
        val body = raw.toString(Charsets.UTF_8)
        val authorization = exchange.requestHeaders.getFirst("Authorization")
        val answer = try {
            answer(exchange, path, body, raw)
        } catch (refusal: Refusal) {
            Answer(refusal.status, error(refusal.message ?: ""))
        } catch (e: Exception) {
            e.printStackTrace()
            Answer(500, error("stand-in failed: $e"))
        }
        // Kept once answered: a test that waits for a request then finds what the stand-in made of it in the store.
        requests += Recorded(exchange.requestMethod, path, exchange.requestURI.rawQuery, authorization, body)
        val bytes = answer.bytes
        exchange.responseHeaders.add("Content-Type", answer.type)
        exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange, path: String, body: String, raw: ByteArray): Answer {
        val segments = path.split('/').map { URLDecoder.decode(it, "UTF-8") }
        var best: Pair<Route, Map<String, String>>? = null
        var bestFixed = -1
        for (route in routes) {
            if (route.method != exchange.requestMethod || route.segments.size != segments.size) continue
            val params = mutableMapOf<String, String>()
            var fixed = 0
            val matches = route.segments.indices.all { i ->
                val part = route.segments[i]
                if (part.startsWith("{")) { params[part.trim('{', '}')] = segments[i]; true }
                else (part == segments[i]).also { if (it) fixed++ }
            }
            if (matches && fixed > bestFixed) { best = route to params; bestFixed = fixed }
        }
        val (route, params) = best ?: return Answer(404, error("Not found: ${exchange.requestMethod} $path"))
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        val request = Request(exchange.requestMethod, path, params, parseQuery(exchange.requestURI.rawQuery ?: ""),
            headers, body, store, raw)
        return when (val result = synchronized(store) { route.handler(request) }) {
            null -> Answer(204, "")
            is Answer -> result
            is String -> Answer(200, result)
            is JsonElement -> Answer(200, result.toString())
            else -> Answer(200, GSON.toJson(result))
        }
    }

    companion object {
        val GSON: Gson = GsonBuilder().serializeNulls().create()

        fun error(message: String): String = JsonObject().apply { addProperty("error", message) }.toString()

        fun parseQuery(query: String): Map<String, List<String>> = query.split('&').filter { it.isNotEmpty() }
            .map { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
            .groupBy({ it.first }, { it.second })
    }
}
