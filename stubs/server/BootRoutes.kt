// The server stand-in's routes of the app's boot (see StandInServer): the app token and the installation's
// configuration, which lists the network the app opens.
package stubs.server

import com.google.gson.JsonObject

object BootRoutes {
    fun register(server: StandInServer) {
        val store = server.store
        server.route("POST", "app_access_tokens") {
            JsonObject().apply { addProperty("api_token", store.issueAppToken()) }
        }
        server.route("GET", "installation/configuration") { request ->
            request.requireToken()
            store.obj("configuration").deepCopy().apply { add("networks", store.list(store.all("networks"))) }
        }
    }
}
