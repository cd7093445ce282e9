// The server stand-in's routes of the part people (shared/jobs.md); see StandInServer. Chat (conversations and
// their messages), notifications, members and follows, the signed-in member's profile changes (with the introduction
// post as their introduction), custom fields and locations, gamification (gifts, streaks, points), referral links,
// the welcome checklist, the member's own settings of a space (the feed ids last seen there) and the spaces'
// indicators, from the store.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.Instant

object PeopleRoutes {
    fun register(server: StandInServer) {
        val store = server.store
        fun now() = Instant.now().toString()
        fun ids(record: JsonObject, field: String): MutableList<Long> =
            record.getAsJsonArray(field)?.map { it.asLong }?.toMutableList() ?: mutableListOf()
        fun setIds(record: JsonObject, field: String, ids: List<Long>) =
            record.add(field, JsonArray().apply { ids.forEach { add(it) } })
        /** One page of [records] in ListData's shape. */
        fun page(records: List<JsonElement>, request: StandInServer.Request): JsonObject {
            val perPage = request.query("per_page")?.toInt() ?: 20
            val from = ((request.query("page")?.toInt() ?: 1) - 1).coerceAtLeast(0) * perPage
            return JsonObject().apply {
                add("items", JsonArray().apply { records.drop(from).take(perPage).forEach { add(it) } })
                addProperty("total_count", records.size)
                addProperty("total_count_before", from.coerceAtMost(records.size))
                addProperty("total_count_after", (records.size - from - perPage).coerceAtLeast(0))
            }
        }
        fun member(id: Long) = store.public(store.get("members", id))
        fun matches(member: JsonObject, term: String?) =
            term.isNullOrBlank() || member.get("name")?.asString.orEmpty().contains(term, ignoreCase = true)

        // Segments: groups of members (member_ids), of a space (space_id: the people explorer's) or of a custom field's
        // answer (custom_field_id: a badge, a dropdown's choice); answered with their member count, or their members
        fun segmentJson(segment: JsonObject) = segment.deepCopy().apply { addProperty("member_count", ids(segment, "member_ids").size); remove("member_ids") }
        fun membersOf(segment: JsonObject) = ids(segment, "member_ids").mapNotNull { store.find("members", it) }.map { store.public(it) }
        fun sharedSegments(one: Long, other: Long) = store.all("segments").filter { ids(it, "member_ids").containsAll(listOf(one, other)) }

        // A member's introduction (their "About me") is their newest introduction post
        fun withIntroduction(member: JsonObject, answer: JsonObject) = answer.apply {
            store.where("posts", "creator_id", member.get("id").asString).lastOrNull { it.get("type")?.asString == "introduction" }
                ?.let { post -> add("introduction", JsonObject().apply { add("id", post.get("id")); add("text", post.get("text")) }) }
        }
        server.currentUserParts += { member, answer -> withIntroduction(member, answer) }

        // Members, the space's directory and follows
        server.route("GET", "networks/{network_id}/members/{member_id}") { request ->
            request.requireToken(); withIntroduction(store.get("members", request.id("member_id")), member(request.id("member_id")))
        }
        for (list in listOf("", "/new", "/top", "/nearby")) server.route("GET", "networks/{network_id}/spaces/{space_id}/members$list") { request ->
            request.member()
            val excluded = request.query["exclude_user_ids[]"].orEmpty()
            page(store.where("members", "network_id", request.param("network_id"))
                .filter { matches(it, request.query("term")) && it.get("id").asString !in excluded }.map { store.public(it) }, request)
        }
        for (kind in listOf("followed_members", "following_members")) server.route("GET", "networks/{network_id}/members/{member_id}/$kind") { request ->
            request.member()
            val id = request.id("member_id")
            val members = if (kind == "following_members") ids(store.get("members", id), "followed_member_ids").map(::member)
                else store.all("members").filter { id in ids(it, "followed_member_ids") }.map { store.public(it) }
            page(members, request)
        }
        fun follow(request: StandInServer.Request, memberId: Long, follow: Boolean): Any? {
            val me = request.member()
            val other = store.get("members", memberId)
            if (memberId == me.get("id").asLong) throw StandInServer.Refusal(422, "You can't follow yourself")
            val followed = ids(me, "followed_member_ids")
            if (follow == (memberId in followed)) return null
            setIds(me, "followed_member_ids", if (follow) followed + memberId else followed - memberId)
            val step = if (follow) 1 else -1
            me.addProperty("following_count", (me.get("following_count")?.asInt ?: 0) + step)
            other.addProperty("follower_count", (other.get("follower_count")?.asInt ?: 0) + step)
            return null
        }
        server.route("POST", "networks/{network_id}/current_user/follows") { request ->
            follow(request, request.json().get("member_id").asString.toLong(), true)
        }
        server.route("DELETE", "networks/{network_id}/current_user/follows/{member_id}") { request ->
            follow(request, request.id("member_id"), false)
        }

        // The signed-in member's profile: fields sent are kept (name from its parts, email checked), custom fields, locations
        server.route("PUT", "networks/{network_id}/current_user") { request ->
            val me = request.member()
            for (name in listOf("first_name", "last_name")) if (request.json().get(name)?.asString?.isBlank() == true)
                throw StandInServer.Refusal(422, "${name.replace('_', ' ').replaceFirstChar { it.uppercase() }} can't be blank")
            request.json().get("email")?.asString?.let { email ->
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw StandInServer.Refusal(422, "Email is invalid")
                if (store.all("members").any { it.get("email")?.asString.equals(email, true) && it.get("id") != me.get("id") })
                    throw StandInServer.Refusal(422, "Email has already been taken")
            }
            val byId = listOf("notification_delivery", "notification_settings")
            for ((key, value) in request.json().entrySet()) if (key !in listOf("id", "password", "custom_fields") + byId) me.add(key, value)
            // Notification channels and settings come one changed entry at a time (User.setNotificationDeliverySetting):
            // each sent entry's fields are merged into the kept one of its id (its label and description stay).
            for (key in byId) request.json().getAsJsonArray(key)?.let { sent ->
                val kept = me.getAsJsonArray(key) ?: JsonArray().also { me.add(key, it) }
                for (entry in sent.map { it.asJsonObject }) kept.map { it.asJsonObject }.firstOrNull { it.get("id") == entry.get("id") }
                    ?.let { old -> entry.entrySet().forEach { (name, value) -> old.add(name, value) } } ?: kept.add(entry)
            }
            // The member's own overrides apply to the features the answer names
            request.json().getAsJsonObject("enabled_features_overrides")?.entrySet()?.forEach { (key, value) ->
                (me.getAsJsonObject("enabled_features") ?: JsonObject().also { me.add("enabled_features", it) }).add(key, value)
            }
            // Custom fields come as CustomFieldBody (id and a text answer); the member keeps each answer by field id.
            val answers = me.getAsJsonObject("custom_field_answers") ?: JsonObject().also { me.add("custom_field_answers", it) }
            request.json().getAsJsonArray("custom_fields")?.map { it.asJsonObject }?.forEach { field ->
                field.getAsJsonObject("answer")?.let { answers.add(field.get("id").asString, it.get("text")) }
                // A dropdown's answer is its segments (SegmentBody: an id, or a title of the member's own): the member is
                // in those of the field's segments and in no other
                field.getAsJsonArray("segments")?.map { it.asJsonObject }?.let { sent ->
                    val segments = store.where("segments", "custom_field_id", field.get("id").asString)
                    val chosen = sent.map { body -> body.get("id")?.let { store.get("segments", it.asLong) }
                        ?: segments.firstOrNull { it.get("title").asString.equals(body.get("title").asString, true) }
                        ?: store.add("segments", JsonObject().apply { add("custom_field_id", field.get("id")); add("title", body.get("title")) }) }
                    val id = me.get("id").asLong
                    for (segment in (segments + chosen).distinct()) setIds(segment, "member_ids", ids(segment, "member_ids") - id + (if (segment in chosen) listOf(id) else listOf()))
                }
            }
            if (request.json().has("first_name") || request.json().has("last_name"))
                me.addProperty("name", "${me.get("first_name")?.asString.orEmpty()} ${me.get("last_name")?.asString.orEmpty()}".trim())
            me.addProperty("updated_at", now())
            server.currentUser(me)
        }
        server.route("GET", "networks/{network_id}/members/{member_id}/custom_fields") { request ->
            request.member()
            val answers = store.get("members", request.id("member_id")).getAsJsonObject("custom_field_answers") ?: JsonObject()
            page(store.where("custom_fields", "network_id", request.param("network_id")).map { field ->
                field.deepCopy().apply { answers.get(get("id").asString)?.let { addProperty("answer", it.asString) }
                    add("segments", store.list(store.where("segments", "custom_field_id", get("id").asString)
                        .filter { request.id("member_id") in ids(it, "member_ids") }.map(::segmentJson))) }
            }, request)
        }
        // A member's segments of one custom field (the profile's badges): those whose member_ids hold the member
        server.route("GET", "networks/{network_id}/members/{member_id}/custom_fields/{custom_field_id}/segments") { request ->
            request.member()
            page(store.where("segments", "custom_field_id", request.param("custom_field_id"))
                .filter { request.id("member_id") in ids(it, "member_ids") }.map(::segmentJson), request)
        }
        // A custom field's segments whose title holds the term (the profile editor's choices)
        server.route("GET", "networks/{network_id}/custom_fields/{custom_field_id}/segments") { request ->
            request.member()
            page(store.where("segments", "custom_field_id", request.param("custom_field_id"))
                .filter { it.get("title").asString.contains(request.query("term").orEmpty(), ignoreCase = true) }.map(::segmentJson), request)
        }
        server.route("GET", "networks/{network_id}/segments/{segment_id}") { request ->
            request.member(); segmentJson(store.get("segments", request.id("segment_id")))
        }
        server.route("GET", "networks/{network_id}/segments/{segment_id}/members/top") { request ->
            request.member(); page(membersOf(store.get("segments", request.id("segment_id"))), request)
        }
        // The people explorer: the space's segments of at least min_members members, each with its members; refused
        // while the space (or the network) has no members tab
        server.route("GET", "networks/{network_id}/spaces/{space_id}/segments") { request ->
            request.member()
            val space = if (request.param("space_id") == request.param("network_id")) store.get("networks", request.id("network_id")) else store.get("spaces", request.id("space_id"))
            if (space.getAsJsonArray("navigation_tabs")?.none { it.asJsonObject.get("feature").asString == "member_list" } != false)
                throw StandInServer.Refusal(403, "The member directory is turned off here")
            val least = request.query("min_members")?.toInt() ?: 0
            page(store.where("segments", "space_id", request.param("space_id")).filter { ids(it, "member_ids").size >= least }
                .map { segmentJson(it).apply { add("members", store.list(membersOf(it))) } }, request)
        }
        // Members like a member: the network's others who share a segment with them, those who share most first
        server.route("GET", "networks/{network_id}/spaces/{space_id}/members/{member_id}/similar_members") { request ->
            request.member()
            val id = request.id("member_id")
            page(store.where("members", "network_id", request.param("network_id")).map { it to sharedSegments(id, it.get("id").asLong).size }
                .filter { (other, shared) -> shared > 0 && other.get("id").asLong != id }.sortedByDescending { it.second }
                .map { store.public(it.first) }, request)
        }
        // What the signed-in member shares with a member (no model: the segments both are in), as AiChatTextData
        server.route("GET", "networks/{network_id}/members/{member_id}/similarities_summary") { request ->
            val other = store.get("members", request.id("member_id"))
            val shared = sharedSegments(request.member().get("id").asLong, other.get("id").asLong).map { it.get("title").asString }
            JsonObject().apply { addProperty("text", if (shared.isEmpty()) "" else "You and ${other.get("first_name").asString} are both in " +
                (if (shared.size == 1) shared[0] else shared.dropLast(1).joinToString(", ") + " and " + shared.last()) + ".") }
        }
        // A space's presence bar: its members (the network's, for the network; with filter_tag_ids, those of that
        // segment or space too)
        server.route("GET", "networks/{network_id}/spaces/{space_id}/presence_members") { request ->
            request.member()
            fun inSpace(member: JsonObject, spaceId: Long) = spaceId == request.id("network_id") || spaceId in ids(member, "flex_space_ids") ||
                store.find("segments", spaceId)?.let { member.get("id").asLong in ids(it, "member_ids") } == true
            page(store.where("members", "network_id", request.param("network_id")).filter { member ->
                inSpace(member, request.id("space_id")) && request.query("filter_tag_ids")?.let { inSpace(member, it.toLong()) } != false
            }.map { store.public(it) }, request)
        }
        server.route("GET", "networks/{network_id}/location/search") { request ->
            request.member()
            val term = request.query("term").orEmpty()
            page(store.all("locations").filter { it.get("location").asString.contains(term, ignoreCase = true) }, request)
        }

        // The member's own settings of a space or the network (current_user/spaces/{space_id}), such as the feed ids last
        // seen there, kept by member and space; the network's last seen feed ids come with the member (current_user)
        fun memberSpace(member: JsonObject, spaceId: String): JsonObject? =
            store.where("member_spaces", "member_id", member.get("id").asString).firstOrNull { it.get("space_id").asString == spaceId }
        fun lastSeen(member: JsonObject, spaceId: String): JsonArray = memberSpace(member, spaceId)?.getAsJsonArray("last_seen_feed_ids") ?: JsonArray()
        server.route("PUT", "networks/{network_id}/current_user/spaces/{space_id}") { request ->
            val me = request.member()
            val spaceId = request.param("space_id")
            if (spaceId != request.param("network_id")) store.get("spaces", spaceId.toLong())
            val kept = memberSpace(me, spaceId) ?: store.add("member_spaces", JsonObject().apply {
                addProperty("member_id", me.get("id").asLong); addProperty("space_id", spaceId.toLong())
            })
            for ((key, value) in request.json().entrySet()) if (key !in listOf("id", "member_id", "space_id")) kept.add(key, value)
            JsonObject()
        }
        server.currentUserParts += { member, answer -> member.get("network_id")?.let { answer.add("last_seen_feed_ids", lastSeen(member, it.asString)) } }

        // Indicators (IndicatorData): each of the member's spaces with its newest posts, as many as the configuration's
        // last_seen_feed_ids_cap, newest first, and the ids the member last saw there (the space is new while one of
        // its newest is not among them)
        server.route("GET", "networks/{network_id}/current_user/indicators") { request ->
            val me = request.member()
            val cap = store.obj("configuration").get("last_seen_feed_ids_cap")?.asInt ?: 0
            page(store.where("spaces", "network_id", request.param("network_id"))
                .filter { it.get("is_member")?.asBoolean == true || it.get("id").asLong in ids(me, "flex_space_ids") }
                .map { space -> JsonObject().apply {
                    addProperty("space_id", space.get("id").asLong)
                    add("top_feed_ids", JsonArray().apply { store.where("posts", "space_id", space.get("id").asString)
                        .sortedByDescending { it.get("created_at")?.asString.orEmpty() }.take(cap).forEach { add(it.get("id").asString) } })
                    add("last_seen_feed_ids", lastSeen(me, space.get("id").asString))
                } }, request)
        }

        // Notifications: the signed-in member's, newest first; reading one marks it read
        fun notifications(request: StandInServer.Request) = store.where("notifications", "member_id", request.member().get("id").asString)
        // The notifications tab's badge: the member's unread notifications
        server.currentUserParts += { member, answer ->
            answer.addProperty("unread_notification_count", store.where("notifications", "member_id", member.get("id").asString).count { it.get("is_read")?.asBoolean != true })
        }
        server.route("GET", "networks/{network_id}/notifications") { request ->
            page(notifications(request).sortedByDescending { it.get("last_activity_at").asString }, request)
        }
        server.route("POST", "networks/{network_id}/notifications/{notification_id}/read") { request ->
            val notification = notifications(request).firstOrNull { it.get("id").asLong == request.id("notification_id") }
                ?: throw StandInServer.Refusal(404, "No such notification: ${request.param("notification_id")}")
            notification.addProperty("is_read", true); JsonObject()
        }
        server.route("POST", "networks/{network_id}/notifications/read_all") { request ->
            notifications(request).forEach { it.addProperty("is_read", true) }; JsonObject()
        }
        server.route("GET", "networks/{network_id}/notifications/{notification_id}/members") { request ->
            val notification = notifications(request).firstOrNull { it.get("id").asLong == request.id("notification_id") }
                ?: throw StandInServer.Refusal(404, "No such notification: ${request.param("notification_id")}")
            page(ids(notification, "member_ids").map(::member), request)
        }

        // Chat: conversations hold their member ids; messages name their conversation and sender
        fun messageJson(message: JsonObject): JsonObject = message.deepCopy().apply {
            add("user", member(message.get("user_id").asLong))
            addProperty("reply_count", store.where("chat_messages", "reply_to_id", message.get("id").asString).size)
            // A message with a thread under it names the thread's conversation
            store.where("conversations", "parent_chat_id", message.get("id").asString).firstOrNull()?.let { add("conversation_thread_id", it.get("id")) }
        }
        fun conversationJson(conversation: JsonObject, me: Long): JsonObject = conversation.deepCopy().apply {
            val memberIds = ids(conversation, "member_ids")
            val messages = store.where("chat_messages", "conversation_id", conversation.get("id").asString)
            add("users", JsonArray().apply { memberIds.filter { it != me }.forEach { add(member(it)) } })
            addProperty("member_count", memberIds.size)
            if (!has("title") && get("type").asString == "private")
                addProperty("title", memberIds.filter { it != me }.joinToString(", ") { member(it).get("name").asString })
            addProperty("channel_name", "private-conversation-${get("id").asString}")
            messages.lastOrNull()?.let { add("last_message", messageJson(it)); addProperty("last_message_at", it.get("created_at").asString) }
        }
        fun conversationOf(request: StandInServer.Request): JsonObject {
            val conversation = store.get("conversations", request.id("conversation_id"))
            val me = request.member().get("id").asLong
            if (conversation.get("type").asString == "private" && me !in ids(conversation, "member_ids"))
                throw StandInServer.Refusal(403, "You are not a member of this conversation")
            return conversation
        }
        fun addMessage(conversationId: Long, me: Long, body: JsonObject, replyTo: String?): JsonObject {
            val text = body.get("text")?.asString.orEmpty()
            if (text.isBlank() && body.get("asset_id") == null) throw StandInServer.Refusal(422, "Message can't be blank")
            store.find("conversations", conversationId)?.remove("archived_member_ids") // a new message brings it back
            return messageJson(store.add("chat_messages", JsonObject().apply {
                addProperty("conversation_id", conversationId); addProperty("user_id", me)
                addProperty("type", body.get("type")?.asString ?: "text"); addProperty("html_text", text)
                addProperty("created_at", now()); addProperty("reply_to_id", replyTo?.toLong() ?: -1)
            }))
        }
        server.route("GET", "networks/{network_id}/conversations") { request ->
            val me = request.member().get("id").asLong
            val others = request.query["other_user_ids[]"]?.map { it.toLong() }?.toSet()
            page(store.all("conversations").filter { me in ids(it, "member_ids") && it.get("type").asString != "conversation_thread" }
                .filter { others == null || ids(it, "member_ids").toSet() - me == others }
                .filter { others != null || me !in ids(it, "archived_member_ids") } // archived (ChatRoutes): out of the list
                .map { conversationJson(it, me) }.filter { it.get("title").asString.contains(request.query("term").orEmpty(), ignoreCase = true) }
                .sortedByDescending { it.get("last_message_at")?.asString.orEmpty() }, request)
        }
        server.route("GET", "networks/{network_id}/conversations/{conversation_id}") { request ->
            conversationJson(conversationOf(request), request.member().get("id").asLong)
        }
        server.route("POST", "networks/{network_id}/conversations") { request ->
            val me = request.member().get("id").asLong
            val body = request.json()
            // A message's first reply starts its thread: a conversation of its own under the message, with the root's members
            body.get("reply_to_id")?.takeIf { !it.isJsonNull }?.asLong?.let { parentId ->
                val root = store.get("conversations", store.get("chat_messages", parentId).get("conversation_id").asLong)
                if (root.get("type").asString == "private" && me !in ids(root, "member_ids")) throw StandInServer.Refusal(403, "You are not a member of this conversation")
                val thread = store.all("conversations").firstOrNull { it.get("parent_chat_id")?.asLong == parentId }
                    ?: store.add("conversations", JsonObject().apply {
                        addProperty("type", "conversation_thread"); addProperty("parent_chat_id", parentId)
                        addProperty("title", conversationJson(root, me).get("title").asString)
                        add("member_ids", root.get("member_ids").deepCopy()); addProperty("created_at", now())
                    })
                addMessage(thread.get("id").asLong, me, body, parentId.toString())
                return@route conversationJson(thread, me)
            }
            val memberIds = (body.getAsJsonArray("user_ids")?.map { it.asLong }.orEmpty() + me).distinct().sorted()
            memberIds.forEach { store.get("members", it) }
            if (memberIds.size < 2) throw StandInServer.Refusal(422, "Pick someone to chat with")
            val conversation = store.all("conversations").firstOrNull { it.get("type").asString == "private" && ids(it, "member_ids").sorted() == memberIds }
                ?: store.add("conversations", JsonObject().apply { addProperty("type", "private"); setIds(this, "member_ids", memberIds); addProperty("created_at", now()) })
            addMessage(conversation.get("id").asLong, me, body, null)
            conversationJson(conversation, me)
        }
        server.route("GET", "networks/{network_id}/conversations/{conversation_id}/messages") { request ->
            val conversation = conversationOf(request)
            val replyTo = request.query("reply_to_id")
            val max = request.query("max_message_id")?.toLong() ?: Long.MAX_VALUE
            val min = request.query("min_message_id")?.toLong() ?: Long.MIN_VALUE
            // A thread's replies are asked for by their parent message (reply_to_id), whichever conversation holds them
            val messages = (if (replyTo == null) store.where("chat_messages", "conversation_id", conversation.get("id").asString)
                else store.where("chat_messages", "reply_to_id", replyTo))
                .filter { it.get("id").asLong in (min + 1) until max }
            val perPage = request.query("per_page")?.toInt() ?: 20
            JsonObject().apply {
                add("items", JsonArray().apply { messages.takeLast(perPage).forEach { add(messageJson(it)) } })
                addProperty("total_count", messages.size)
                addProperty("total_count_before", (messages.size - perPage).coerceAtLeast(0))
                addProperty("total_count_after", 0)
            }
        }
        server.route("GET", "networks/{network_id}/conversations/{conversation_id}/messages/{message_id}") { request ->
            conversationOf(request)
            messageJson(store.get("chat_messages", request.id("message_id")))
        }
        server.route("POST", "networks/{network_id}/conversations/{conversation_id}/messages") { request ->
            val conversation = conversationOf(request)
            addMessage(conversation.get("id").asLong, request.member().get("id").asLong, request.json(),
                request.query("reply_to_id") ?: request.json().get("reply_to_id")?.takeIf { !it.isJsonNull }?.asString)
        }
        server.route("POST", "networks/{network_id}/conversations/{conversation_id}/read") { request ->
            conversationOf(request)
            JsonObject().apply { addProperty("unread_message_count", 0) }
        }
        server.route("GET", "networks/{network_id}/conversations/starter_message") { request ->
            request.member()
            JsonObject().apply { addProperty("text", "Hi ${request.query("recipient_id")?.let { member(it.toLong()).get("first_name").asString }.orEmpty()}!") }
        }

        // Gamification: points and the daily streak kept by member id; gifts cost the sender points and reach the receiver
        fun points(memberId: Long): JsonObject = store.find("member_points", memberId)
            ?: store.add("member_points", JsonObject().apply { addProperty("id", store.get("members", memberId).get("id").asLong) })
        fun summary(memberId: Long): JsonObject {
            val record = points(memberId)
            val received = store.where("gift_transactions", "user_id", memberId)
            return JsonObject().apply {
                addProperty("points_balance", record.get("points_balance")?.asInt ?: 0)
                add("gift_count_by_definition_id", JsonObject().apply {
                    received.groupBy { it.get("gift_definition_id").asString }.forEach { (id, list) -> addProperty(id, list.size) }
                })
                add("daily_visits_streak", record.get("daily_visits_streak") ?: JsonObject())
            }
        }
        fun giftJson(gift: JsonObject): JsonObject = gift.deepCopy().apply {
            add("gift_definition", store.get("gift_definitions", gift.get("gift_definition_id").asLong))
            add("sender", member(gift.get("sender_id").asLong)); add("user", member(gift.get("user_id").asLong))
        }
        server.route("GET", "networks/{network_id}/current_user/gamification/summary") { request -> summary(request.member().get("id").asLong) }
        server.route("GET", "networks/{network_id}/members/{member_id}/gamification/gift_transactions/summary") { request ->
            request.member(); summary(request.id("member_id"))
        }
        server.route("GET", "networks/{network_id}/gamification/gift_definitions") { request ->
            request.member(); page(store.all("gift_definitions"), request)
        }
        for (sent in listOf(false, true)) server.route("GET", "networks/{network_id}/members/{user_id}/gamification/gift_transactions" + if (sent) "/sent" else "") { request ->
            request.member()
            page(store.where("gift_transactions", if (sent) "sender_id" else "user_id", request.param("user_id")).reversed().map(::giftJson), request)
        }
        server.route("GET", "networks/{network_id}/members/{user_id}/gamification/gift_transactions/{gift_transaction_id}") { request ->
            request.member(); giftJson(store.get("gift_transactions", request.id("gift_transaction_id")))
        }
        server.route("POST", "networks/{network_id}/gamification/gifts") { request ->
            val me = request.member()
            val body = request.json()
            val definition = store.get("gift_definitions", body.get("gift_definition_id").asLong)
            val receiver = store.get("members", body.get("user_id").asLong)
            if (receiver.get("id") == me.get("id")) throw StandInServer.Refusal(422, "You can't send a gift to yourself")
            val balance = points(me.get("id").asLong).get("points_balance")?.asInt ?: 0
            val cost = definition.get("cost_in_points").asInt
            if (balance < cost) throw StandInServer.Refusal(422, "You don't have enough points to send this gift")
            points(me.get("id").asLong).addProperty("points_balance", balance - cost)
            giftJson(store.add("gift_transactions", JsonObject().apply {
                addProperty("gift_definition_id", definition.get("id").asLong); addProperty("sender_id", me.get("id").asLong)
                addProperty("user_id", receiver.get("id").asLong); addProperty("message", body.get("message")?.asString.orEmpty())
                addProperty("created_at", now())
                listOf("context_type" to "targetable_type", "context_id" to "targetable_id").forEach { (from, to) ->
                    body.get(from)?.takeIf { !it.isJsonNull }?.let { add(to, it) }
                }
            }))
        }
        server.route("GET", "networks/{network_id}/members/{user_id}/gamification/streaks") { request ->
            request.member(); page(store.where("streaks", "member_id", request.param("user_id")), request)
        }

        // Invites: a space's referral link names the member who shares it; referred members are those it brought
        server.route("GET", "networks/{network_id}/spaces/{space_id}/referral_link") { request ->
            val me = request.member()
            JsonObject().apply { addProperty("referral_link", "${server.url}r/${request.param("space_id")}/${me.get("id").asString}") }
        }
        server.route("GET", "networks/{network_id}/spaces/{space_id}/members/{member_id}/referred_members") { request ->
            request.member()
            page(store.all("members").filter { it.getAsJsonObject("referred_by_user")?.get("id")?.asString == request.param("member_id") }
                .map { store.public(it) }, request)
        }

        // The welcome checklist: the space's items, each done or not for the signed-in member
        fun checklistItems(request: StandInServer.Request): List<JsonObject> {
            val done = ids(request.member(), "completed_checklist_item_ids")
            return store.where("welcome_checklist_items", "space_id", request.param("space_id"))
                .map { it.deepCopy().apply { addProperty("completed", get("id").asLong in done) } }
        }
        server.route("GET", "networks/{network_id}/spaces/{space_id}/pins/welcome") { request ->
            val items = checklistItems(request)
            JsonObject().apply {
                add("items", store.list(items)); addProperty("total_count", items.size)
                addProperty("total_completed_count", items.count { it.get("completed").asBoolean }); addProperty("has_more", false)
            }
        }
        server.route("POST", "networks/{network_id}/spaces/{space_id}/welcome_checklist_item_progresses") { request ->
            val me = request.member()
            val body = request.json()
            val itemId = body.get("item_id").asLong
            if (checklistItems(request).none { it.get("id").asLong == itemId }) throw StandInServer.Refusal(404, "No such checklist item: $itemId")
            val done = ids(me, "completed_checklist_item_ids") - itemId
            setIds(me, "completed_checklist_item_ids", if (body.get("completed").asBoolean) done + itemId else done)
            val items = checklistItems(request)
            JsonObject().apply { addProperty("total_count", items.size); addProperty("total_completed_count", items.count { it.get("completed").asBoolean }) }
        }
    }
}
