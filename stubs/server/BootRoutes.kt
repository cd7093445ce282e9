// The server stand-in's routes of the app's boot (see StandInServer): the app token, the installation's
// configuration, which lists the network the app opens, and, with a stored session, the network and its member,
// and the member token's end.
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
        server.route("GET", "networks/{network_id}") { request ->
            request.requireToken()
            store.get("networks", request.id("network_id")).deepCopy().apply { addProperty("is_member", store.memberOfToken(request.token) != null) }
        }
        server.route("GET", "networks/{network_id}/current_user") { request ->
            server.currentUser(request.member())
        }
        // Signing out (and a session that ended) gives the member token back; a token already gone stays gone.
        server.route("DELETE", "networks/{network_id}/user_access_tokens") { request ->
            store.revoke(request.token)
            null
        }
    }
}
