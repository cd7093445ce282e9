// The server stand-in's routes of the part account (shared/jobs.md); see StandInServer. Members sign in with the
// email and password the store holds; the token answered is one the store issued.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object AccountRoutes {
    fun register(server: StandInServer) {
        val store = server.store

        /** The member as the app's UserData reads one: a member of [networkId] unless removed from it. */
        fun currentUser(member: JsonObject, networkId: Long): JsonObject = store.public(member).apply {
            val memberId = member.get("id").asLong
            val joined = member.get("network_id")?.asLong == networkId && member.get("account_removed")?.asBoolean != true
            addProperty("has_network_membership", joined)
            addProperty("is_member", joined)
            add("purchased_bundle_ids", JsonArray().apply {
                store.all("bundles").map { it.get("id").asLong }.filter { store.holdsPlan(memberId, it) }.forEach { add(it) }
            })
        }

        server.route("POST", "networks/{network_id}/user_access_tokens") { req ->
            req.requireToken()
            val body = req.json()
            val email = body.get("email")?.asString.orEmpty()
            val member = store.where("members", "email", email).firstOrNull { it.get("network_id").asLong == req.id("network_id") }
            if (member == null || member.get("password")?.asString != body.get("password")?.asString)
                throw StandInServer.Refusal(401, "The email or password you entered is incorrect")
            JsonObject().apply { addProperty("user_token", store.issueMemberToken(member.get("id").asLong)) }
        }
        server.route("DELETE", "networks/{network_id}/user_access_tokens") { req -> req.member(); store.revoke(req.token); null }
        server.route("POST", "networks/{network_id}/user_access_tokens/send_confirmation_email") { req ->
            req.requireToken()
            val email = req.json().get("email")?.asString.orEmpty()
            if (store.where("members", "email", email).isEmpty()) throw StandInServer.Refusal(404, "No account uses $email")
            store.add("sent_emails", JsonObject().apply { addProperty("email", email); addProperty("kind", "magic_link") })
            JsonObject()
        }
        server.route("GET", "networks/{network_id}") { req ->
            req.requireToken()
            store.get("networks", req.id("network_id"))
        }
        server.route("GET", "networks/{network_id}/current_user") { req ->
            currentUser(req.member(), req.id("network_id"))
        }
    }
}
