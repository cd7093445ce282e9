// The server stand-in's routes of live broadcasting (shared/jobs.md, job 30); see StandInServer. A network's host (or
// moderator) goes live in a space or the network: the live space is kept, transmitting, its creator on the stage. Its
// people by role: the creator and those holding a meeting seat speak (attendee_ids, kept by the spaces part's join),
// those asked on stage are invitees, the others watching are viewers (viewer_ids: the video service would tell a
// server who watches; no such service runs here, so a test's own call fills it). The creator asks viewers on stage and
// sends speakers back; a member may step back down. The broadcast's log is kept; the creator ends it. The network's
// live minutes used are counted from its broadcasts' start and end; those allowed are the network's own.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import stubs.server.StandInServer.Refusal
import java.time.Instant

object LiveRoutes {
    private const val N = "networks/{network_id}"
    /** How many besides its creator a live space's stage holds (speakers and invitees). */
    private const val STAGE_SEATS = 4

    fun register(server: StandInServer) {
        val store = server.store

        fun ids(live: JsonObject, field: String): List<Long> = live.getAsJsonArray(field)?.map { it.asLong }.orEmpty()
        fun setIds(live: JsonObject, field: String, ids: List<Long>) = live.add(field, JsonArray().apply { ids.distinct().forEach { add(it) } })
        fun live(request: StandInServer.Request) = store.get("live_spaces", request.id("live_space_id"))
        fun creatorId(live: JsonObject) = live["creator_id"].asLong
        fun role(live: JsonObject, memberId: Long) = when (memberId) {
            creatorId(live), in ids(live, "attendee_ids") -> "speaker"
            in ids(live, "invitee_ids") -> "invitee"
            else -> "viewer"
        }
        fun people(live: JsonObject) = (listOf(creatorId(live)) + ids(live, "attendee_ids") + ids(live, "invitee_ids") + ids(live, "viewer_ids")).distinct()
        /** The counts the app reads from a live space: its people, those on stage, the seats left. */
        fun count(live: JsonObject) = live.apply {
            val onStage = people(live).count { role(live, it) != "viewer" }
            addProperty("member_count", people(live).size)
            addProperty("host_count", people(live).count { role(live, it) == "speaker" })
            addProperty("remaining_invites_count", (STAGE_SEATS + 1 - onStage).coerceAtLeast(0))
        }
        fun onlyCreator(live: JsonObject, member: JsonObject, what: String) {
            if (member["id"].asLong != creatorId(live)) throw Refusal(403, "Only ${live["creator"].asJsonObject["first_name"].asString} can $what ${live["name"].asString}")
        }

        // Going live: the space (or the network itself) gets a transmitting live space, its creator on stage
        server.route("POST", "$N/spaces/{space_id}/live_spaces") { request ->
            val member = request.member()
            val spaceId = request.id("space_id")
            val space = store.find("spaces", spaceId) ?: store.get("networks", spaceId)
            val role = member.getAsJsonObject("membership")?.get("role")?.asString
            if (role != "host" && role != "moderator") throw Refusal(403, "Only hosts can go live in ${space["name"].asString}")
            val body = request.json()
            val name = body["name"]?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
            if (name.isEmpty()) throw Refusal(422, "Give your broadcast a title")
            store.all("live_spaces").firstOrNull { it["parent_tag"].asJsonObject["id"].asLong == spaceId && it["is_transmitting"]?.asBoolean == true }
                ?.let { throw Refusal(422, "${space["name"].asString} is already live: ${it["name"].asString}") }
            val id = store.nextId()
            val created = store.add("live_spaces", JsonObject().apply {
                addProperty("id", id); addProperty("name", name)
                add("description", body["description"]); add("aspect_ratio", body["aspect_ratio"])
                addProperty("channel_name", "private-live-$id")
                addProperty("is_transmitting", true); addProperty("is_recording", false)
                addProperty("creator_id", member["id"].asLong)
                add("creator", JsonObject().apply { listOf("id", "first_name", "name", "avatar_url").forEach { add(it, member[it]) } })
                add("parent_tag", JsonObject().apply {
                    addProperty("id", spaceId); add("name", space["name"])
                    addProperty("type", if (store.find("spaces", spaceId) != null) "flex_space" else "network")
                })
                addProperty("started_at", Instant.now().toString())
            })
            JsonObject().apply { add("live_space", count(created)) }
        }
        // Ending: the creator's broadcast stops transmitting
        server.route("DELETE", "$N/live_spaces/{live_space_id}") { request ->
            val live = live(request)
            onlyCreator(live, request.member(), "end")
            live.addProperty("is_transmitting", false)
            live.addProperty("ended_at", Instant.now().toString())
            JsonObject()
        }
        // Its people, each with their role (roles= as the app sends them, upper case), named like term, paged
        server.route("GET", "$N/live_spaces/{live_space_id}/attendees") { request ->
            request.member()
            val live = live(request)
            val roles = request.query["roles"].orEmpty().map { it.lowercase() }
            val term = request.query("term").orEmpty().trim()
            val found = people(live).mapNotNull { store.find("members", it) }
                .filter { roles.isEmpty() || role(live, it["id"].asLong) in roles }
                .filter { it["name"]?.asString.orEmpty().contains(term, ignoreCase = true) }
            val perPage = request.query("per_page")?.toInt() ?: 20
            val from = ((request.query("page")?.toInt() ?: 1) - 1) * perPage
            JsonObject().apply {
                add("items", store.list(found.drop(from).take(perPage).map { JsonObject().apply {
                    add("user", store.public(it)); addProperty("role", role(live, it["id"].asLong))
                } }))
                addProperty("total_count", found.size)
                addProperty("total_count_after", (found.size - from - perPage).coerceAtLeast(0))
            }
        }
        // The creator asks viewers on stage, while seats are left
        server.route("POST", "$N/live_spaces/{live_space_id}/attendees/bulk_promotions") { request ->
            val live = live(request)
            onlyCreator(live, request.member(), "invite speakers to")
            val asked = request.json().getAsJsonArray("attendee_ids")?.map { it.asLong }.orEmpty()
            asked.firstOrNull { it !in people(live) || role(live, it) != "viewer" }?.let {
                throw Refusal(422, "${store.find("members", it)?.get("first_name")?.asString ?: "Member $it"} is not in the audience")
            }
            if (asked.isEmpty()) throw Refusal(422, "Choose someone to invite")
            if (asked.size > count(live)["remaining_invites_count"].asInt) throw Refusal(422, "The stage is full")
            setIds(live, "invitee_ids", ids(live, "invitee_ids") + asked)
            setIds(live, "viewer_ids", ids(live, "viewer_ids") - asked.toSet())
            count(live)
            JsonObject()
        }
        // Back to the audience (role viewer): the creator sends anyone back, a member only themselves
        server.route("PUT", "$N/live_spaces/{live_space_id}/attendees/{attendee_id}") { request ->
            val member = request.member()
            val live = live(request)
            val attendee = request.id("attendee_id")
            if (attendee != member["id"].asLong) onlyCreator(live, member, "move people in")
            if (attendee == creatorId(live) || attendee !in people(live)) throw Refusal(422, "${store.find("members", attendee)?.get("first_name")?.asString ?: "Member $attendee"} is not on the stage")
            if (request.json()["role"]?.asString != "viewer") throw Refusal(422, "Only a move back to the audience is taken")
            setIds(live, "invitee_ids", ids(live, "invitee_ids") - attendee)
            setIds(live, "attendee_ids", ids(live, "attendee_ids") - attendee)
            setIds(live, "viewer_ids", ids(live, "viewer_ids") + attendee)
            count(live)
            JsonObject()
        }
        // The broadcast's log: each step the app reports, with who reported it
        server.route("POST", "$N/live_spaces/{live_space_id}/log") { request ->
            request.requireToken()
            val live = live(request)
            store.add("livestream_logs", request.json().apply {
                addProperty("live_space_id", live["id"].asLong)
                store.memberOfToken(request.token)?.let { addProperty("member_id", it["id"].asLong) }
            })
            JsonObject()
        }
        // The network's live minutes: used from its broadcasts (those still live count until now), allowed its own
        server.route("GET", "$N/live_spaces_usage") { request ->
            request.member()
            val network = store.get("networks", request.id("network_id"))
            val spaces = store.where("spaces", "network_id", network["id"].asLong).map { it["id"].asLong } + network["id"].asLong
            val seconds = store.all("live_spaces").filter { it["parent_tag"].asJsonObject["id"].asLong in spaces && it.has("started_at") }.sumOf {
                java.time.Duration.between(Instant.parse(it["started_at"].asString), it["ended_at"]?.let { end -> Instant.parse(end.asString) } ?: Instant.now()).seconds
            }
            JsonObject().apply {
                addProperty("minutes_used", (seconds + 59) / 60)
                addProperty("minutes_allowed", network["live_minutes_allowed"]?.asInt ?: 0)
            }
        }
    }
}
