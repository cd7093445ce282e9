// The server stand-in's routes of the part spaces' wallets, token gates and AI features (shared/jobs.md, jobs 31 and 33); see StandInServer.
// The about-me generator asks the seed's questions and writes the member's introduction from their own answers (no
// model: each answer follows its question's lead, tidied into sentences); the member rates what it wrote. "Make it
// better" offers the seed's kinds of enhancement and works the member's own text by the kind asked (no model either).
package stubs.server

import com.google.gson.JsonObject
import stubs.server.StandInServer.Refusal

object Web3AiRoutes {
    private const val N = "networks/{network_id}"

    /** The text as sentences: each starts with a capital and ends with a stop. */
    fun tidy(text: String): String = text.trim().split(Regex("(?<=[.!?])\\s+")).filter { it.isNotBlank() }
        .map { it.trim().replaceFirstChar(Char::uppercaseChar) }.joinToString(" ") { if (it.last() in ".!?") it else "$it." }

    private val FILLERS = Regex("\\b(very|really|just|actually|basically|quite|pretty|totally|literally|simply|a bit|a little|kind of|sort of)\\s+", RegexOption.IGNORE_CASE)

    /** The member's [text] worked by [kind]: tidied into sentences ("tidy", a lone "i" made "I"), shortened (filler
     *  words dropped, the first half of its sentences kept), or one line per sentence ("list"). */
    fun enhance(text: String, kind: String): String {
        val sentences = tidy(text.replace(Regex("\\s+"), " ").replace(Regex("\\bi\\b"), "I")).split(Regex("(?<=[.!?]) "))
        return when (kind) {
            "shorten" -> tidy(sentences.take((sentences.size + 1) / 2).joinToString(" ").replace(FILLERS, ""))
            "list" -> sentences.joinToString("\n") { "• $it" }
            else -> sentences.joinToString(" ")
        }
    }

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
        // The member rates what the AI wrote for them
        server.route("PATCH", "$N/ai_interactions/{interaction_id}") { request ->
            val member = request.member()
            val interaction = store.where("ai_interactions", "member_id", member["id"].asLong).firstOrNull { it["id"].asLong == request.id("interaction_id") }
                ?: throw Refusal(404, "No such AI answer: ${request.param("interaction_id")}")
            val body = request.json()
            if (body["sentiment"]?.takeIf { !it.isJsonNull }?.asString !in listOf("positive", "negative")) throw Refusal(422, "Rate it positive or negative")
            listOf("sentiment", "targetable_type", "targetable_id", "interaction_index").forEach { interaction.add(it, body[it]) }
            interaction
        }

        // "Make it better": its kinds, and the member's text worked by the kind asked
        val types = store.all("text_enhancement_types")
        server.route("GET", "text_enhancements/types") { request ->
            request.requireToken()
            JsonObject().apply { add("items", store.list(types.map { type -> JsonObject().apply { add("id", type["id"]); add("name", type["name"]) } })) }
        }
        server.route("POST", "text_enhancements") { request ->
            request.requireToken()
            val body = request.json()
            val text = body["text"]?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
            if (text.isEmpty()) throw Refusal(422, "Write something first")
            val type = types.firstOrNull { it["id"].asString == body["type_id"]?.asString } ?: throw Refusal(422, "No such enhancement: ${body["type_id"]}")
            val enhanced = store.add("ai_interactions", JsonObject().apply {
                store.memberOfToken(request.token)?.let { addProperty("member_id", it["id"].asLong) }
                add("type_id", type["id"]); addProperty("text", enhance(text, type["kind"].asString))
            })
            JsonObject().apply { add("text", enhanced["text"]) }
        }
    }
}
