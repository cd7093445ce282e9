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
