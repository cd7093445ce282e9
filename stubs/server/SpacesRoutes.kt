// The server stand-in's routes of the part spaces (shared/jobs.md); see StandInServer. Spaces and their collections,
// joining and leaving (a space gated by a plan stays closed to a member without it), requests to join a space that
// can't be joined, discovery, a course's contents and progress (locked lessons stay locked; a member may start over),
// its quizzes' attempts (graded from the answers kept), events (a recurring event's dates, the pass to join one by its
// link, one for a calendar) and RSVPs, a host's message to those who answered, live spaces' meetings, wallets, the AI
// text tools and the web pages' access token. Memberships, requests, RSVPs, progress, messages and wallets are kept as
// the app sends them.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import stubs.server.StandInServer.Refusal

/**
 * Sets up, through register, handlers on the given StandInServer that read and change the JSON
 * records of its store directly, so a member's joined spaces, completed lessons and RSVPs are
 * written onto the stored member object itself and appear in later answers. A request the handlers
 * turn down ends in a thrown Refusal carrying a status and a message. A space is shown to a member
 * as a copy without its plan_bundle_id, with added fields for membership, whether they may join,
 * the member count and any pending request to join. An event's dates are sorted and compared by
 * their index as text, and instances and showing, unlike the handlers, can be called from outside
 * this object.
 */
object SpacesRoutes {
    private const val N = "networks/{network_id}"

    /** An event's dates, by index: a recurring event's `instances`, else its one current instance. */
    fun instances(event: JsonObject): List<JsonObject> =
        (event["instances"]?.asJsonArray?.map { it.asJsonObject } ?: listOf(event["current_instance"].asJsonObject)).sortedBy { it["index"].asString }

    /** The event showing its instance [index] (its stored current one when none is asked), with whether others come before and after. */
    fun showing(event: JsonObject, index: String?): JsonObject = event.deepCopy().apply {
        if (event["type"]?.asString != "event") return@apply
        val all = instances(event)
        val shown = all.firstOrNull { it["index"].asString == index } ?: event["current_instance"].asJsonObject
        add("current_instance", shown.deepCopy())
        remove("instances")
        addProperty("has_previous_instance", all.any { it["index"].asString < shown["index"].asString })
        addProperty("has_next_instance", all.any { it["index"].asString > shown["index"].asString })
    }

    fun register(server: StandInServer) {
        val store = server.store

        fun ids(record: JsonObject, field: String): MutableList<Long> =
            record.getAsJsonArray(field)?.map { it.asLong }?.toMutableList() ?: mutableListOf()
        fun setIds(record: JsonObject, field: String, ids: List<Long>) =
            record.add(field, JsonArray().apply { ids.distinct().forEach { add(it) } })
        fun memberOf(member: JsonObject, space: JsonObject) = space["id"].asLong in ids(member, "flex_space_ids")
        fun planGate(space: JsonObject): Long? = space["plan_bundle_id"]?.asLong
        fun mayJoin(member: JsonObject, space: JsonObject) =
            planGate(space)?.let { store.holdsPlan(member["id"].asLong, it) } ?: space["joinable"]?.asBoolean ?: false
        /** A space as this member sees it: whether they are in it, whether they may join, how many are in it. */
        fun spaceFor(member: JsonObject, space: JsonObject) = space.deepCopy().apply {
            remove("plan_bundle_id")
            addProperty("is_member", memberOf(member, space))
            addProperty("joinable", mayJoin(member, space))
            addProperty("member_count", store.all("members").count { memberOf(it, space) })
            addProperty("has_pending_invite_request", store.where("invite_requests", "space_id", space["id"].asLong)
                .any { it["member_id"].asLong == member["id"].asLong && it["status"].asString == "pending" })
        }
        fun result(member: JsonObject, space: JsonObject) = JsonObject().apply {
            addProperty("id", "space-${space["id"].asLong}"); addProperty("type", "space"); add("space", spaceFor(member, space))
        }
        fun page(items: List<JsonObject>) = JsonObject().apply { add("items", store.list(items)); addProperty("total_count", items.size) }
        fun space(request: StandInServer.Request, name: String = "space_id") = store.get("spaces", request.id(name))

        // Spaces, collections, joining and leaving
        server.route("GET", "$N/spaces/{space_id}") { request -> result(request.member(), space(request)) }
        server.route("GET", "$N/spaces_collections/{collection_id}/spaces") { request ->
            val member = request.member()
            val perPage = request.query("per_page")?.toInt() ?: 20
            val spaces = store.where("spaces", "collection_id", request.id("collection_id"))
            page(spaces.drop(((request.query("page")?.toInt() ?: 1) - 1) * perPage).take(perPage).map { result(member, it) })
        }
        server.route("GET", "$N/members/{member_id}/flex_spaces") { request ->
            val member = store.get("members", request.id("member_id"))
            page(store.all("spaces").filter { memberOf(member, it) }.map { spaceFor(member, it) })
        }
        server.route("POST", "$N/current_user/spaces") { request ->
            val member = request.member()
            val space = store.get("spaces", request.json()["id"].asLong)
            if (!mayJoin(member, space)) {
                throw Refusal(422, if (planGate(space) != null) "${space["name"].asString} is open to members with its plan"
                    else "${space["name"].asString} can't be joined")
            }
            setIds(member, "flex_space_ids", ids(member, "flex_space_ids") + space["id"].asLong)
            store.public(member)
        }
        server.route("DELETE", "$N/current_user/spaces/{space_id}") { request ->
            val member = request.member()
            val space = space(request)
            if (!memberOf(member, space)) throw Refusal(422, "You are not a member of ${space["name"].asString}")
            setIds(member, "flex_space_ids", ids(member, "flex_space_ids") - space["id"].asLong)
            JsonObject()
        }
        // Asking to join a space that can't be joined: the request waits for the space's hosts
        server.route("POST", "$N/spaces/{space_id}/invite_requests") { request ->
            val member = request.member()
            val space = space(request)
            if (memberOf(member, space)) throw Refusal(422, "You are already a member of ${space["name"].asString}")
            if (spaceFor(member, space)["has_pending_invite_request"].asBoolean) throw Refusal(422, "You have already asked to join ${space["name"].asString}")
            store.add("invite_requests", JsonObject().apply {
                addProperty("member_id", member["id"].asLong); addProperty("space_id", space["id"].asLong); addProperty("status", "pending")
            })
        }
        // Discovery: a group of each kind asked for (filters[]) that has something, in the order asked: the space's other
        // members, its posts and its events (all of the network's for the network), and the spaces the member can find and
        // is not in yet
        server.route("GET", "$N/spaces/{space_id}/search/gallery") { request ->
            val member = request.member()
            val spaceId = request.id("space_id")
            val network = store.all("networks").first()["id"].asLong == spaceId
            fun post(p: JsonObject) = JsonObject().apply {
                addProperty("id", "post-${p["id"].asLong}"); addProperty("type", "post")
                add("post", p.deepCopy().apply { p["creator_id"]?.let { store.find("members", it.asLong) }?.let { add("creator", store.public(it)) } })
            }
            fun posts(events: Boolean) = store.all("posts").filter { (network || it["space_id"]?.asLong == spaceId) && !it.has("course_id") && (it["type"].asString == "event") == events }
                .sortedByDescending { it["id"].asLong }.map(::post)
            val kinds = mapOf(
                "members" to ("Members" to {
                    store.all("members").filter { it["id"].asLong != member["id"].asLong && it["account_removed"]?.asBoolean != true && (network || spaceId in ids(it, "flex_space_ids")) }
                        .map { JsonObject().apply { addProperty("id", "member-${it["id"].asLong}"); addProperty("type", "member"); add("user", store.public(it)) } }
                }),
                "posts" to ("Posts" to { posts(false) }),
                "events" to ("Events" to { posts(true) }),
                "flex_spaces" to ("Spaces to join" to {
                    store.all("spaces").filter { it["discoverable"]?.asBoolean == true && !memberOf(member, it) }.map { result(member, it) }
                }))
            val perGroup = request.query("per_group")?.toInt() ?: Int.MAX_VALUE
            page(request.query["filters[]"].orEmpty().mapNotNull { kind ->
                val (label, find) = kinds[kind] ?: return@mapNotNull null
                find().take(perGroup).takeIf { it.isNotEmpty() }?.let { found ->
                    JsonObject().apply { addProperty("id", kind); addProperty("label", label); add("items", store.list(found)) }
                }
            })
        }

        // Courses: contents (the course's lessons and quizzes are posts), the member's progress, a lesson's progress
        fun lessons(courseId: Long) = store.where("posts", "course_id", courseId)
        fun progress(member: JsonObject, courseId: Long): JsonObject {
            val all = lessons(courseId)
            val done = ids(member, "completed_lesson_ids").filter { id -> all.any { it["id"].asLong == id } }
            val locked = all.filter { it["locked"]?.asBoolean == true }.map { it["id"].asLong }
            val open = all.map { it["id"].asLong } - locked.toSet()
            return JsonObject().apply {
                addProperty("course_id", courseId)
                addProperty("progress", if (open.isEmpty()) 0 else 100 * done.size / open.size)
                setIds(this, "completed_post_ids", done)
                setIds(this, "locked_post_ids", locked)
                addProperty("current_post_id", open.firstOrNull { it !in done } ?: -1L)
                addProperty("is_completed", open.isNotEmpty() && open.all { it in done })
            }
        }
        // A section's lessons (posts naming it their section_id) are nested under it, not listed beside it
        server.route("GET", "$N/spaces/{space_id}/content") { request ->
            request.member()
            val all = lessons(space(request)["id"].asLong)
            fun item(lesson: JsonObject): JsonObject = JsonObject().apply {
                listOf("id", "title", "simple_text", "prompt_type").forEach { add(it, lesson[it]) }
                all.filter { it["section_id"]?.asLong == lesson["id"].asLong }.takeIf { it.isNotEmpty() }?.let { add("nested_lessons", store.list(it.map(::item))) }
            }
            page(all.filter { it["section_id"] == null }.map(::item))
        }
        server.route("GET", "$N/current_user/courses/{course_id}/progress") { request -> progress(request.member(), request.id("course_id")) }
        // Starting a course over: the member's completed lessons of it, and attempts at its quizzes and their answers, go
        server.route("DELETE", "$N/current_user/courses/{course_id}/progress") { request ->
            val member = request.member()
            val course = store.get("spaces", request.id("course_id"))
            if (!memberOf(member, course)) throw Refusal(422, "Join ${course["name"].asString} first")
            val all = lessons(course["id"].asLong)
            setIds(member, "completed_lesson_ids", ids(member, "completed_lesson_ids").filter { id -> all.none { it["id"].asLong == id } })
            val questions = all.flatMap { ids(it, "quiz_question_ids") }
            store.all("quiz_attempts").removeIf { a -> a["member_id"].asLong == member["id"].asLong && all.any { it["id"] == a["post_id"] } }
            store.all("answers").removeIf { it["member_id"].asLong == member["id"].asLong && it["post_id"].asLong in questions }
            progress(member, course["id"].asLong)
        }
        // Without state=completed the member's progress is only read
        server.route("PUT", "$N/posts/{post_id}/progress") { request ->
            val member = request.member()
            val lesson = store.get("posts", request.id("post_id"))
            if (request.query("state") == "completed") {
                if (lesson["locked"]?.asBoolean == true) throw Refusal(422, "${lesson["title"].asString} is locked")
                setIds(member, "completed_lesson_ids", ids(member, "completed_lesson_ids") + lesson["id"].asLong)
            }
            progress(member, lesson["course_id"].asLong)
        }

        // Quizzes: an attempt starts with the member's first answer to one of its questions (kept as poll answers) and is
        // graded on submitting from the answers the store holds
        fun quiz(request: StandInServer.Request) = store.get("posts", request.id("post_id")).also {
            if (it["prompt_type"]?.asString != "course_quiz") throw Refusal(404, "No such quiz: ${it["id"]}")
        }
        fun attempts(member: JsonObject, quiz: JsonObject) =
            store.where("quiz_attempts", "post_id", quiz["id"].asLong).filter { it["member_id"].asLong == member["id"].asLong }
        fun attempt(request: StandInServer.Request, member: JsonObject, quiz: JsonObject) =
            attempts(member, quiz).firstOrNull { it["id"].asLong == request.id("quiz_attempt_id") } ?: throw Refusal(404, "No such attempt")
        server.route("GET", "$N/posts/{post_id}/quiz_attempts/latest") { request ->
            val member = request.member()
            val quiz = quiz(request)
            val questions = ids(quiz, "quiz_question_ids")
            attempts(member, quiz).lastOrNull()
                ?: store.where("answers", "member_id", member["id"].asLong).firstOrNull { it["post_id"].asLong in questions }?.let {
                    store.add("quiz_attempts", JsonObject().apply {
                        addProperty("member_id", member["id"].asLong); addProperty("post_id", quiz["id"].asLong); addProperty("status", "ongoing")
                    })
                }
                ?: throw Refusal(404, "No attempt at ${quiz["title"].asString} yet")
        }
        server.route("GET", "$N/posts/{post_id}/quiz_attempts/{quiz_attempt_id}") { request ->
            val member = request.member()
            val quiz = quiz(request)
            attempt(request, member, quiz)
        }
        server.route("POST", "$N/posts/{post_id}/quiz_attempts/{quiz_attempt_id}/submit") { request ->
            val member = request.member()
            val quiz = quiz(request)
            val attempt = attempt(request, member, quiz)
            val questions = ids(quiz, "quiz_question_ids").map { store.get("posts", it) }
            val answers = questions.mapNotNull { question ->
                store.where("answers", "post_id", question["id"].asLong).firstOrNull { it["member_id"].asLong == member["id"].asLong }
            }
            if (answers.size < questions.size) throw Refusal(422, "Answer every question of ${quiz["title"].asString} first")
            val correct = questions.count { question ->
                val choice = answers.first { it["post_id"].asLong == question["id"].asLong }["choice_id"].asLong
                question.getAsJsonArray("choices").any { it.asJsonObject["id"].asLong == choice && it.asJsonObject["is_correct"]?.asBoolean == true }
            }
            val percentage = 100.0 * correct / questions.size
            val minimum = quiz["minimum_correct_percentage"]?.asDouble ?: 0.0
            attempt.apply {
                addProperty("status", if (minimum <= 0) "completed" else if (percentage >= minimum) "passed" else "failed")
                addProperty("correct_percentage", percentage)
                addProperty("minimum_correct_percentage", minimum)
                add("questions", store.list(questions.map { q -> JsonObject().apply { listOf("id", "title", "choices").forEach { add(it, q[it]) } } }))
                add("answers", store.list(answers.map { a -> JsonObject().apply { listOf("post_id", "choice_id", "value").forEach { add(it, a[it]) } } }))
            }
            if (attempt["status"].asString != "failed") setIds(member, "completed_lesson_ids", ids(member, "completed_lesson_ids") + quiz["id"].asLong)
            attempt
        }

        // Events (posts of type "event", shared with the content part's posts): a space's list, an event, RSVPs
        fun rsvpOf(member: JsonObject, eventId: Long): String? = member.getAsJsonObject("rsvps_by_event_ids")?.get("$eventId")?.asString
        fun event(request: StandInServer.Request) = store.find("posts", request.id("post_id"))?.takeIf { it["type"]?.asString == "event" }
            ?: throw Refusal(404, "No such event: ${request.param("post_id")}")
        // Upcoming (not yet ended, soonest first, after min_index), past (latest first, before max_index) or the member's own
        server.route("GET", "$N/spaces/{space_id}/event_instances/{list_type}") { request ->
            val member = request.member()
            val now = java.time.Instant.now().toString()
            val min = request.query("min_index") ?: ""
            val max = request.query("max_index")
            val instances = store.where("posts", "space_id", request.id("space_id")).filter { it["type"].asString == "event" }.flatMap { event ->
                instances(event).map { it.deepCopy().apply { add("event", showing(event, it["index"].asString)) } }
            }.filter { instance ->
                val index = instance["index"].asString
                val ended = instance["ends_at"].asString < now
                when (request.param("list_type")) {
                    "past" -> ended && (max == null || index < max)
                    "yours" -> rsvpOf(member, instance["event"].asJsonObject["id"].asLong) in listOf("yes", "maybe") && index > min
                    else -> !ended && index > min
                }
            }.sortedBy { it["index"].asString }
            page((if (request.param("list_type") == "past") instances.reversed() else instances).take(request.query("per_page")?.toInt() ?: 20))
        }
        server.route("GET", "$N/posts/{post_id}") { request -> request.member(); event(request) }
        server.route("POST", "$N/posts/{post_id}/rsvps") { request ->
            val member = request.member()
            val event = event(request)
            if (event["rsvp_closed"]?.asBoolean == true) throw Refusal(422, "RSVPs are closed for ${event["title"].asString}")
            val status = request.json()["status"]?.takeIf { !it.isJsonNull }?.asString
            if (status !in listOf("yes", "maybe", "no")) throw Refusal(422, "Choose going, maybe or not going")
            val id = event["id"].asLong
            val rsvps = member.getAsJsonObject("rsvps_by_event_ids") ?: JsonObject().also { member.add("rsvps_by_event_ids", it) }
            rsvps.addProperty("$id", status)
            for (answer in listOf("yes", "maybe", "no"))
                event.addProperty("rsvp_${answer}_count", store.all("members").count { rsvpOf(it, id) == answer })
            JsonObject()
        }
        // A recurring event's other dates, each named by its index
        fun otherInstance(request: StandInServer.Request, later: Boolean): JsonObject {
            request.member()
            val event = event(request)
            val index = request.query("instance_index") ?: event["current_instance"].asJsonObject["index"].asString
            val all = instances(event)
            return (if (later) all.firstOrNull { it["index"].asString > index } else all.lastOrNull { it["index"].asString < index })
                ?: throw Refusal(404, "${event["title"].asString} has no ${if (later) "later" else "earlier"} date")
        }
        server.route("GET", "$N/posts/{post_id}/next_instance") { request -> otherInstance(request, true) }
        server.route("GET", "$N/posts/{post_id}/previous_instance") { request -> otherInstance(request, false) }
        // The pass to join an event by its link: for a restricted event, only a member going to it gets one
        server.route("GET", "$N/posts/{post_id}/event_pass") { request ->
            val member = request.member()
            val event = event(request)
            val link = event["external_event_link"]?.asString.orEmpty()
            if (link.isBlank()) throw Refusal(404, "${event["title"].asString} has no link to join")
            if (event["is_restricted"]?.asBoolean == true && rsvpOf(member, event["id"].asLong) != "yes")
                throw Refusal(403, "Answer going to ${event["title"].asString} to get its link")
            JsonObject().apply {
                addProperty("external_event_link", link)
                for (field in listOf("meeting_id", "meeting_password")) addProperty(field, event[field]?.asString.orEmpty())
            }
        }
        // The event for a calendar: its first date (a recurring event's series starts there, with its rule), times in ms
        server.route("GET", "$N/posts/{post_id}/export") { request ->
            request.member()
            val event = event(request)
            val first = instances(event).first()
            fun ms(field: String) = java.time.Instant.parse(first[field].asString).toEpochMilli()
            JsonObject().apply {
                addProperty("title", event["title"].asString)
                addProperty("description", event["text"]?.asString.orEmpty())
                addProperty("location", event["location_data"]?.asJsonArray?.joinToString(", ") { it.asString } ?: event["external_event_link"]?.asString.orEmpty())
                addProperty("starts_at", ms("starts_at")); addProperty("ends_at", ms("ends_at"))
                addProperty("recurrence_rule", event["recurrence_rule"]?.asString.orEmpty())
            }
        }
        // The host's message to the members whose answer is among rsvp_statuses ("none": the space's members who gave none),
        // kept as a notification of each (the sender's own aside)
        server.route("POST", "$N/posts/{post_id}/rsvps/message_all") { request ->
            val member = request.member()
            val event = event(request)
            if (event["creator_id"]?.asLong != member["id"].asLong && member["membership"]?.asJsonObject?.get("role")?.asString != "host")
                throw Refusal(403, "Only the host of ${event["title"].asString} can message its attendees")
            val body = request.json()
            val message = body["message"]?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
            if (message.isEmpty()) throw Refusal(422, "Write a message first")
            val statuses = body["rsvp_statuses"]?.asJsonArray?.map { it.asString }.orEmpty()
            val id = event["id"].asLong
            val space = store.find("spaces", event["space_id"].asLong)
            val to = store.all("members").filter { m ->
                m["id"].asLong != member["id"].asLong && (rsvpOf(m, id) ?: "none".takeIf { space != null && memberOf(m, space) }) in statuses
            }
            if (to.isEmpty()) throw Refusal(422, "Nobody has answered ${event["title"].asString} that way")
            val now = java.time.Instant.now().toString()
            for (m in to) store.add("notifications", JsonObject().apply {
                addProperty("member_id", m["id"].asLong); addProperty("is_read", false); addProperty("last_activity_at", now)
                addProperty("text", "${member["name"].asString} about ${event["title"].asString}: $message")
                addProperty("link", "syrino://spaces/${request.param("network_id")}/posts/$id")
                add("member_ids", JsonArray().apply { add(member["id"].asLong) })
            })
            JsonObject()
        }
        server.route("GET", "$N/posts/{post_id}/rsvps/{rsvp_state}") { request ->
            request.member()
            val id = event(request)["id"].asLong
            store.list(store.all("members").filter { rsvpOf(it, id) == request.param("rsvp_state") }.map(store::public))
        }

        // Live spaces: the meeting of a live space, joined and left
        server.route("GET", "$N/live_spaces/online") { request -> request.member(); page(store.all("live_spaces")) }
        server.route("GET", "$N/live_spaces/{live_space_id}") { request -> request.member(); store.get("live_spaces", request.id("live_space_id")) }
        server.route("POST", "$N/live_spaces/{live_space_id}/attendees") { request ->
            val member = request.member()
            val live = store.get("live_spaces", request.id("live_space_id"))
            if (live["is_transmitting"]?.asBoolean != true) throw Refusal(422, "${live["name"].asString} is not live")
            setIds(live, "attendee_ids", ids(live, "attendee_ids") + member["id"].asLong)
            JsonObject().apply {
                add("meeting", JsonObject().apply {
                    addProperty("meeting_id", "meeting-${live["id"].asLong}"); addProperty("external_meeting_id", "live-${live["id"].asLong}")
                    addProperty("media_region", "local")
                    for (url in listOf("audio_host_url", "audio_fallback_url", "signaling_url", "turn_control_url")) addProperty(url, server.url + "chime/$url")
                })
                add("attendee", JsonObject().apply {
                    addProperty("attendee_id", "${member["id"].asLong}"); addProperty("external_user_id", "${member["id"].asLong}")
                    addProperty("join_token", store.issueMemberToken(member["id"].asLong))
                })
            }
        }
        server.route("DELETE", "$N/live_spaces/{live_space_id}/attendees/{attendee_id}") { request ->
            request.member()
            val live = store.get("live_spaces", request.id("live_space_id"))
            setIds(live, "attendee_ids", ids(live, "attendee_ids") - request.id("attendee_id"))
            JsonObject()
        }

        // Wallets: the address is the one the signed message names
        fun wallets(member: JsonObject) = store.where("wallets", "member_id", member["id"].asLong)
        server.route("GET", "$N/current_user/wallets") { request -> page(wallets(request.member())) }
        server.route("POST", "$N/current_user/wallets") { request ->
            val member = request.member()
            val body = request.json()
            val address = Regex("0x[0-9a-fA-F]{40}").find(body["message"]?.takeIf { !it.isJsonNull }?.asString.orEmpty())?.value
            if (address == null || body["signature"]?.takeIf { !it.isJsonNull }?.asString.isNullOrBlank())
                throw Refusal(422, "The wallet's signature is missing")
            if (wallets(member).any { it["address"].asString.equals(address, true) }) throw Refusal(422, "This wallet is already connected")
            store.add("wallets", JsonObject().apply {
                addProperty("member_id", member["id"].asLong); addProperty("address", address); add("provider", body["provider"])
                addProperty("provider_image_url", "")
            })
        }
        server.route("DELETE", "$N/current_user/wallets/{wallet_id}") { request ->
            val member = request.member()
            val wallet = store.get("wallets", request.id("wallet_id"))
            if (wallet["member_id"].asLong != member["id"].asLong) throw Refusal(404, "No such wallet")
            store.remove("wallets", wallet["id"].asLong)
            JsonObject()
        }
        server.route("GET", "$N/current_user/payments/token_gated_purchases") { request -> page(Web3AiRoutes.tokenGated(store, request.member())) }

        // AI: the member's text comes back worked on (the stand-in has no model: it answers from the text it was given)
        server.route("POST", "$N/generate/ai_interactions/chat_completion") { request ->
            request.member()
            val input = request.json()["user_input"]?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
            if (input.isEmpty()) throw Refusal(422, "Write something first")
            JsonObject().apply {
                addProperty("text", Web3AiRoutes.tidy(input))
                addProperty("id", store.nextId())
            }
        }

        // The web pages: the access token the web view is given
        server.route("GET", "$N/current_user/mobile_user_access_token") { request ->
            JsonObject().apply { add("access_token", JsonPrimitive(store.issueMemberToken(request.member()["id"].asLong))) }
        }
    }
}
