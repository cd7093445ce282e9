// The server stand-in's routes of chat beyond PeopleRoutes' (shared/jobs.md, job 19); see StandInServer. On PeopleRoutes'
// conversations and messages: a member's archive of a conversation (the conversation's "archived_member_ids"; it stays
// for its other members), and the members' emoji reactions to a message ("chat_reactions", one a member and base emoji),
// whose tally the message's record carries as the app reads it (base emoji, its emojis by count, the count).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant

object ChatRoutes {
    private const val C = "networks/{network_id}/conversations/{conversation_id}"

    /** An emoji without its skin tone, as the app's getBaseEmoji reads one. */
    private fun base(emoji: String) = emoji.codePoints().filter { it !in 0x1F3FB..0x1F3FF }.toArray().let { String(it, 0, it.size) }

    fun register(server: StandInServer) {
        val store = server.store
        fun JsonObject.long(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asLong ?: -1L
        fun JsonObject.str(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        /** Whether [message] is one of [conversation]'s, or the message its thread is under. */
        fun inConversation(message: JsonObject, conversation: JsonObject) =
            message.long("conversation_id") == conversation.long("id") || conversation.long("parent_chat_id") == message.long("id")
        /** The request's conversation, refused to a member outside a private one (as PeopleRoutes refuses). */
        fun conversationOf(req: StandInServer.Request): JsonObject {
            val conversation = store.get("conversations", req.id("conversation_id"))
            if (conversation.str("type") == "private" && conversation.getAsJsonArray("member_ids").none { it.asLong == req.member().long("id") })
                throw StandInServer.Refusal(403, "You are not a member of this conversation")
            return conversation
        }
        fun messageOf(req: StandInServer.Request): JsonObject = store.get("chat_messages", req.id("message_id"))
            .takeIf { inConversation(it, conversationOf(req)) } ?: throw StandInServer.Refusal(404, "No such message here: ${req.param("message_id")}")
        fun reactions(message: JsonObject) = store.where("chat_reactions", "message_id", message.long("id"))
        /** Keeps the message's reactions on its record, which PeopleRoutes answers. */
        fun tally(message: JsonObject): JsonObject {
            message.add("reactions", JsonArray().apply {
                reactions(message).groupBy { it.str("base_emoji") }.forEach { (baseEmoji, list) -> add(JsonObject().apply {
                    addProperty("base_emoji", baseEmoji); addProperty("count", list.size)
                    add("emojis", JsonObject().apply { list.groupBy { it.str("emoji") }.forEach { (emoji, each) -> addProperty(emoji, each.size) } })
                }) }
            })
            return JsonObject()
        }
        fun unreact(me: JsonObject, message: JsonObject, emoji: String) = store.all("chat_reactions")
            .removeIf { it.long("member_id") == me.long("id") && it.long("message_id") == message.long("id") && it.str("base_emoji") == base(emoji) }

        // Archiving: the member is kept in the conversation's archived_member_ids (it stays for its other members).
        server.route("DELETE", C) { req ->
            val conversation = conversationOf(req)
            val archived = conversation.getAsJsonArray("archived_member_ids") ?: JsonArray().also { conversation.add("archived_member_ids", it) }
            if (archived.none { it.asLong == req.member().long("id") }) archived.add(req.member().long("id"))
            JsonObject()
        }
        // A message's reactions: the member's emoji (one a base emoji) added or taken back, and who reacted with a base emoji.
        server.route("POST", "$C/messages/{message_id}/reactions") { req ->
            val me = req.member()
            val message = messageOf(req)
            val emoji = req.json().str("emoji")
            if (emoji.isBlank()) throw StandInServer.Refusal(422, "Pick an emoji")
            unreact(me, message, emoji)
            store.add("chat_reactions", JsonObject().apply {
                addProperty("member_id", me.long("id")); addProperty("message_id", message.long("id"))
                addProperty("emoji", emoji); addProperty("base_emoji", base(emoji)); addProperty("created_at", Instant.now().toString())
            })
            tally(message)
        }
        server.route("DELETE", "$C/messages/{message_id}/reactions") { req ->
            val message = messageOf(req)
            unreact(req.member(), message, req.json().str("base_emoji"))
            tally(message)
        }
        server.route("GET", "$C/messages/{message_id}/reactions") { req ->
            val list = reactions(messageOf(req)).filter { it.str("base_emoji") == base(req.query("base_emoji").orEmpty()) }
            val perPage = req.query("per_page")?.toInt() ?: 20
            val from = ((req.query("page")?.toInt() ?: 1) - 1).coerceAtLeast(0) * perPage
            JsonObject().apply {
                add("items", JsonArray().apply { list.drop(from).take(perPage).forEach { r -> add(JsonObject().apply {
                    add("user", store.public(store.get("members", r.long("member_id")))); addProperty("emoji", r.str("emoji"))
                }) } })
                addProperty("total_count", list.size); addProperty("total_count_before", from.coerceAtMost(list.size))
                addProperty("total_count_after", (list.size - from - perPage).coerceAtLeast(0))
            }
        }
        // The member's own reactions in a conversation (the app names it in the space's place), by message.
        server.route("GET", "networks/{network_id}/spaces/{space_id}/current_user/chat_reactions") { req ->
            val me = req.member()
            val conversation = store.get("conversations", req.id("space_id"))
            JsonObject().apply { add("items", JsonObject().apply {
                store.where("chat_reactions", "member_id", me.long("id")).filter { store.find("chat_messages", it.long("message_id"))?.let { m -> inConversation(m, conversation) } == true }
                    .groupBy { it.long("message_id") }.forEach { (id, list) -> add("$id", JsonArray().apply {
                        list.forEach { r -> add(JsonObject().apply { addProperty("base_emoji", r.str("base_emoji")); addProperty("emoji", r.str("emoji")) }) }
                    }) }
            }) }
        }
    }
}
