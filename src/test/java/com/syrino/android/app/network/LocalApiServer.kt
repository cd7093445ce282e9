package com.syrino.android.app.network

import android.content.Context
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import com.sun.net.httpserver.HttpServer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app's API server for tests: a JDK HttpServer on this machine that answers the routes a test
 * gives it ("GET networks/7/current_user" -> status and JSON) and records every request.
 * CommandExecutor builds its Retrofit client once per JVM from Config's server URL, so one server
 * serves every test class that talks to the API.
 */
object LocalApiServer {
    class Recorded(val method: String, val path: String, val query: String?, val authorization: String?, val body: String)

    private class Answer(val status: Int, val json: String)

    private val answers = ConcurrentHashMap<String, Answer>()
    private val answersInTurn = ConcurrentHashMap<String, ArrayDeque<Answer>>()
    val requests = CopyOnWriteArrayList<Recorded>()
    private var server: HttpServer? = null

    /** Starts the server (once) and makes sure CommandExecutor sends its requests to it. */
    fun start() {
        com.syrino.android.contexts.AppDriver.stopServing()
        answers.clear()
        answersInTurn.clear()
        requests.clear()
        if (server == null) server = listen(0)
        Config.setServerUrl("http://localhost:${server!!.address.port}/")
        val used = URI(retrofitBaseUrl())
        // Another test started CommandExecutor first, pointed at this machine: listen where it sends.
        if (used.port != server!!.address.port) {
            server!!.stop(0)
            server = listen(used.port)
        }
    }

    /** Frees the port for the app's server stand-in (AppDriver), which serves where this server did. */
    fun stop() {
        server?.stop(0)
        server = null
    }

    fun answer(route: String, status: Int, json: String) {
        answers[route] = Answer(status, json)
    }

    /** Answers the route's requests in turn with [inTurn] (status to JSON); the last one stays. */
    fun answerInTurn(route: String, vararg inTurn: Pair<Int, String>) {
        answersInTurn[route] = ArrayDeque(inTurn.map { Answer(it.first, it.second) })
    }

    fun request(route: String): Recorded = requests.first { "${it.method} ${it.path}" == route }

    private fun listen(port: Int): HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.rawPath.removePrefix("/")
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            requests += Recorded(exchange.requestMethod, path, exchange.requestURI.rawQuery,
                exchange.requestHeaders.getFirst("Authorization"), body)
            val route = "${exchange.requestMethod} $path"
            val queue = answersInTurn[route]
            val answer = synchronized(this@LocalApiServer) { queue?.let { if (it.size > 1) it.removeFirst() else it.first() } }
                ?: answers[route] ?: Answer(404, """{"error":"no route $path"}""")
            val bytes = answer.json.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    private fun retrofitBaseUrl(): String {
        val service = CommandExecutor.getCommandService()
        val handler = java.lang.reflect.Proxy.getInvocationHandler(service)
        val field = handler.javaClass.getDeclaredField("this$0").apply { isAccessible = true }
        return (field.get(handler) as retrofit2.Retrofit).baseUrl().toString()
    }

    /** Makes [networkId] the current network with [token] as the signed-in user's token. */
    fun signIn(networkId: Long, token: String) {
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = networkId; name = "Network $networkId" })
        AppSession.storeUserToken(networkId, token)
    }

    /** Runs the main looper until [done] holds (the app delivers answers on the main thread). */
    fun awaitMain(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "no answer from the app within 10 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen that starts the call: always showing, not bound to a lifecycle. */
    class Screen : SubscriptionHandler {
        private val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
        override val lifecycle: Lifecycle get() = registry
        override val viewContext: Context get() = RuntimeEnvironment.getApplication()
        override fun isViewAvailable() = true
    }
}
