// The server stand-in's routes of the app's boot (see StandInServer): the app token, the installation's
// configuration, which lists the network the app opens, the network switcher's unread counts, and, with a stored
// session, the network and its member, and the member token's end.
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
        // The network switcher's unread counts: for each network of the configuration where a member is signed in here, their
        // unread notifications and the unread messages their record counts.
        server.route("GET", "indicators") { request ->
            request.requireToken()
            val members = store.signedInMembers()
            val items = store.all("networks").mapNotNull { network ->
                members.filter { it.get("network_id")?.asLong == network.get("id").asLong }.takeIf { it.isNotEmpty() }?.let { signedIn -> JsonObject().apply {
                    add("network_id", network.get("id"))
                    addProperty("unread_message_count", signedIn.sumOf { it.get("network_unread_message_count")?.asInt ?: 0 })
                    addProperty("unread_notification_count", signedIn.sumOf { m -> store.where("notifications", "member_id", m.get("id").asLong).count { it.get("is_read")?.asBoolean != true } })
                } }
            }
            val perPage = request.query("per_page")?.toInt() ?: 20
            val shown = items.drop(((request.query("page")?.toInt() ?: 1) - 1) * perPage).take(perPage)
            JsonObject().apply { add("items", store.list(shown)); addProperty("total_count", items.size) }
        }
        // Signing out (and a session that ended) gives the member token back; a token already gone stays gone.
        server.route("DELETE", "networks/{network_id}/user_access_tokens") { request ->
            store.revoke(request.token)
            null
        }
    }
}
