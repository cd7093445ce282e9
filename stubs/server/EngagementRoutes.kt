// The server stand-in's routes of the part people's gamification, invites and welcome checklist (shared/jobs.md,
// jobs 24 to 26); see StandInServer. The routes of gifts, streaks, referral links and the checklist's items are in
// PeopleRoutes; this file adds the member's referral count to the current user, the invitations that a link carries,
// and the two lists of a member's profile that the game center waits for with the rest (where PeopleRoutes serves them
// too, its routes answer).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object EngagementRoutes {
    fun register(server: StandInServer) {
        val store = server.store
        // The ambassador program counts the members that a member brought in (their referred_by_user).
        server.currentUserParts += { me, answer ->
            answer.addProperty("referral_count", store.all("members").count {
                it.getAsJsonObject("referred_by_user")?.get("id")?.asLong == me.get("id").asLong
            })
        }
        fun page(records: List<JsonObject>) = JsonObject().apply {
            add("items", JsonArray().apply { records.forEach { add(it) } }); addProperty("total_count", records.size)
        }
        // An invitation that a host sent (the store's invites): who it is for, the role it gives, whether it waives the
        // network's payment. One already accepted, or of another network, is refused 404.
        server.route("GET", "networks/{network_id}/invites/{token}") { req ->
            req.requireToken()
            store.where("invites", "token", req.param("token")).firstOrNull { it.get("network_id").asLong == req.id("network_id") && !it.has("accepted_by") }
                ?: throw StandInServer.Refusal(404, "This invitation is no longer valid")
        }
        // A member's links, and the instances of the events that the member said yes to
        server.route("GET", "networks/{network_id}/members/{member_id}/personal_links") { request ->
            request.member(); page(store.where("personal_links", "member_id", request.param("member_id")))
        }
        server.route("GET", "networks/{network_id}/spaces/{space_id}/members/{member_id}/event_instances") { request ->
            request.member()
            val rsvps = store.get("members", request.id("member_id")).getAsJsonObject("rsvps_by_event_ids") ?: JsonObject()
            page(store.all("posts").filter { rsvps.get(it.get("id").asString)?.asString == "yes" }.map { event ->
                event.getAsJsonObject("current_instance").deepCopy().apply { add("event", event) }
            })
        }
    }
}
