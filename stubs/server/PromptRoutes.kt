// The server stand-in's routes of the feed's prompts (shared/jobs.md, jobs 18, 26 and 40); see StandInServer. Prompt sets
// are kept in the store ("prompt_sets": each with its space, its place among the feed's items and its prompts) and come in
// their space's feed among the posts; a member's dismissal of a prompt ("prompt_dismissals") keeps it out of their feed.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object PromptRoutes {
    /** The feed [items] of [spaceId] with the space's prompt sets among them, each at its place, without the prompts [me] dismissed. */
    fun among(store: Store, me: JsonObject, spaceId: Long, items: List<JsonElement>): List<JsonElement> {
        val dismissed = store.where("prompt_dismissals", "member_id", me.get("id").asLong).map { it.get("prompt_id").asString }.toSet()
        val feed = items.toMutableList()
        for (set in store.where("prompt_sets", "space_id", spaceId).sortedBy { it.get("position")?.asInt ?: 0 }) {
            val prompts = set.getAsJsonArray("prompts").filter { it.asJsonObject.get("id").asString !in dismissed }
            if (prompts.isEmpty()) continue
            // A feed item of the set (FeedData: the set's id, its prompts), as the app reads one.
            feed.add((set.get("position")?.asInt ?: 0).coerceIn(0, feed.size), JsonObject().apply {
                add("id", set.get("id")); addProperty("story", ""); addProperty("action_at", set.get("created_at")?.asString.orEmpty())
                add("prompt_set", JsonObject().apply { addProperty("id", set.get("id").asString); add("prompts", JsonArray().apply { prompts.forEach(::add) }) })
            })
        }
        return feed
    }

    fun register(server: StandInServer) {
        val store = server.store
        // A prompt dismissed for now or for good (is_permanent) leaves the member's feed.
        server.route("POST", "networks/{network_id}/prompts/{prompt_id}/blacklist") { req ->
            val me = req.member()
            val promptId = req.param("prompt_id")
            if (store.all("prompt_sets").none { set -> set.getAsJsonArray("prompts").any { it.asJsonObject.get("id").asString == promptId } })
                throw StandInServer.Refusal(404, "No such prompt: $promptId")
            store.add("prompt_dismissals", JsonObject().apply {
                addProperty("member_id", me.get("id").asLong); addProperty("prompt_id", promptId); addProperty("is_permanent", req.query("is_permanent") == "true")
            })
            JsonObject()
        }
    }
}
