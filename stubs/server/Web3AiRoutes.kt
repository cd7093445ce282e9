// The server stand-in's routes of the part spaces' wallets, token gates and AI features (shared/jobs.md, jobs 31 and 33); see StandInServer.
// The about-me generator asks the seed's questions and writes the member's introduction from their own answers (no
// model: each answer follows its question's lead, tidied into sentences).
package stubs.server

import com.google.gson.JsonObject
import stubs.server.StandInServer.Refusal

object Web3AiRoutes {
    private const val N = "networks/{network_id}"

    /** The text as sentences: each starts with a capital and ends with a stop. */
    fun tidy(text: String): String = text.trim().split(Regex("(?<=[.!?])\\s+")).filter { it.isNotBlank() }
        .map { it.trim().replaceFirstChar(Char::uppercaseChar) }.joinToString(" ") { if (it.last() in ".!?") it else "$it." }

    /** The token-gated bundles open to [member]: a plan's token_gate names a contract one of the member's wallets holds
     *  (only a test's own call gives a wallet its "tokens", the contract addresses it holds). */
    fun tokenGated(store: Store, member: JsonObject): List<JsonObject> {
        val held = store.where("wallets", "member_id", member["id"].asLong).flatMap { wallet -> wallet.getAsJsonArray("tokens")?.map { it.asString.lowercase() }.orEmpty() }
        return store.all("bundles").filter { bundle -> bundle.getAsJsonArray("plans")?.any { plan ->
            plan.asJsonObject.getAsJsonObject("token_gate")?.get("contract_address")?.asString?.lowercase() in held } == true }
    }

    fun register(server: StandInServer) {
        val store = server.store
        val questions = store.all("about_me_questions")
        server.route("GET", "$N/current_user/introduction/prompt") { request ->
            request.member()
            JsonObject().apply { add("questions", store.list(questions)) }
        }
        server.route("POST", "$N/current_user/introduction/suggestion") { request ->
            val member = request.member()
            val answers = request.json().getAsJsonObject("answers") ?: JsonObject()
            val said = questions.mapNotNull { q -> answers[q["key"].asString]?.asString?.trim()?.takeIf { it.isNotEmpty() }?.let { "${q["lead"].asString} $it" } }
            if (said.isEmpty()) throw Refusal(422, "Answer at least one question")
            val interaction = store.add("ai_interactions", JsonObject().apply {
                addProperty("member_id", member["id"].asLong); addProperty("text", tidy(said.joinToString(". ")))
            })
            JsonObject().apply { add("text", interaction["text"]); add("interaction_id", interaction["id"]) }
        }
    }
}
