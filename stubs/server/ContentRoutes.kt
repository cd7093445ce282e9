// The server stand-in's routes of the part content (shared/jobs.md); see StandInServer. The drawer's navigation,
// spaces' collections, feeds (space, member, pinned, saved), posts, comments, cheers, reactions, polls, quizzes,
// search, hashtags, saves, reports, blocks, uploads, mentions, notify-all counts, announcements, nearby members,
// videos and video progress, answered from the store's records and keeping what the app sends.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

object ContentRoutes {
    private const val N = "networks/{network_id}"
    private const val P = "$N/posts/{post_id}"

    /** A page of [items] as `page` and `per_page` ask (the other route files' lists page through it too). */
    fun page(req: StandInServer.Request, items: List<JsonElement>, perPage: Int = req.query("per_page")?.toInt() ?: 20): JsonObject {
        val from = ((req.query("page")?.toInt() ?: 1) - 1) * perPage
        val shown = items.drop(from).take(perPage)
        return JsonObject().apply {
            add("items", JsonArray().apply { shown.forEach { add(it) } })
            addProperty("total_count", items.size)
            addProperty("total_count_before", from.coerceAtMost(items.size))
            addProperty("total_count_after", (items.size - from - shown.size).coerceAtLeast(0))
        }
    }

    fun register(server: StandInServer) {
        val store = server.store
        fun now() = java.time.Instant.now().toString()
        fun JsonObject.long(name: String): Long = get(name)?.takeIf { !it.isJsonNull && it.asString.isNotEmpty() }?.asLong ?: -1L
        fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
        fun networkId() = store.all("networks").first().long("id")
        fun mine(kind: String, me: JsonObject) = store.where(kind, "member_id", me.long("id"))
        fun tagOf(spaceId: Long): JsonObject = JsonObject().apply {
            addProperty("id", spaceId)
            if (spaceId == networkId()) { addProperty("type", "Network"); addProperty("name", store.all("networks").first().str("name")) }
            else { addProperty("type", "SolmeBex"); addProperty("name", store.find("spaces", spaceId)?.str("name") ?: ""); store.find("spaces", spaceId)?.get("privacy")?.let { add("privacy", it) } }
            addProperty("is_member", true); addProperty("can_create_content", true)
        }
        // A reaction counts under its base emoji (the emoji without its skin tone), each tone reacted with counted in "emojis".
        fun base(emoji: String) = StringBuilder().apply { emoji.codePoints().filter { it !in 0x1F3FB..0x1F3FF }.forEach { appendCodePoint(it) } }.toString()
        fun reactionsOf(records: List<JsonObject>) = JsonArray().apply {
            records.groupBy { base(it.str("emoji")) }.forEach { (emoji, list) ->
                add(JsonObject().apply {
                    addProperty("base_emoji", emoji); addProperty("count", list.size)
                    add("emojis", JsonObject().apply { list.groupBy { it.str("emoji") }.forEach { (e, l) -> addProperty(e, l.size) } })
                })
            }
        }
        fun comment(c: JsonObject): JsonObject = c.deepCopy().apply {
            val id = c.long("id")
            store.find("members", c.long("user_id"))?.let { add("user", store.public(it)) }
            store.find("assets", c.long("image_id"))?.let { addProperty("image_url", it.str("url")) }
            val replies = store.all("comments").filter { it.long("reply_to_id") == id }
            addProperty("reply_count", replies.size)
            add("latest_replies", JsonArray().apply { replies.forEach { r -> add(comment(r)) } })
            addProperty("cheer_count", store.where("cheers", "comment_id", id).size)
            add("reactions", reactionsOf(store.where("reactions", "comment_id", id)))
        }
        fun post(p: JsonObject): JsonObject = p.deepCopy().apply {
            val id = p.long("id")
            store.find("members", p.long("creator_id"))?.let { add("creator", store.public(it)) }
            val comments = store.where("comments", "post_id", id)
            addProperty("comment_count", comments.size)
            addProperty("root_comment_count", comments.count { it.long("reply_to_id") < 0 })
            addProperty("cheer_count", store.where("cheers", "post_id", id).count { it.long("comment_id") < 0 })
            add("reactions", reactionsOf(store.where("reactions", "post_id", id).filter { it.long("comment_id") < 0 }))
            add("tags", JsonArray().apply { add(tagOf(p.long("space_id"))) })
            addProperty("comments_enabled", true)
        }
        /** The posts [me] sees, newest first: none that [me] hid, none of a member [me] blocked. */
        fun visiblePosts(me: JsonObject, filter: (JsonObject) -> Boolean): List<JsonObject> {
            val hidden = mine("hidden_posts", me).map { it.long("post_id") }.toSet()
            val blocked = mine("blocked_members", me).map { it.long("blocked_id") }.toSet()
            return store.all("posts").filter { filter(it) && it.long("id") !in hidden && it.long("creator_id") !in blocked }
                .sortedByDescending { it.long("id") }
        }
        fun inSpace(spaceId: Long): (JsonObject) -> Boolean = { spaceId == networkId() || it.long("space_id") == spaceId }
        fun feedItem(p: JsonObject) = JsonObject().apply {
            addProperty("id", p.long("id")); add("post", post(p)); addProperty("story", ""); addProperty("action_at", p.str("created_at"))
        }
        fun result(p: JsonObject) = JsonObject().apply { addProperty("id", "post-${p.long("id")}"); addProperty("type", "post"); add("post", post(p)) }
        fun savedIds(me: JsonObject) = JsonObject().apply {
            add("saved_post_ids", JsonArray().apply { mine("saved_posts", me).forEach { add(it.long("post_id")) } })
        }
        fun owned(req: StandInServer.Request): JsonObject {
            val p = store.get("posts", req.id("post_id"))
            if (p.long("creator_id") != req.member().long("id")) throw StandInServer.Refusal(403, "You can only change your own posts")
            return p
        }
        fun keep(p: JsonObject, sent: JsonObject) {
            // A field sent empty clears it (an attachment's id, with what it named): the app reads ids and ratios as numbers.
            val body = sent.deepCopy().apply { entrySet().removeIf { (key, value) -> value.isJsonPrimitive && value.asString.isEmpty() } }
            for (key in sent.keySet() - body.keySet()) listOf(key, key.removeSuffix("_id"), key.removeSuffix("_id") + "_url").forEach { p.remove(it) }
            for ((key, value) in body.entrySet()) when (key) {
                "tags" -> value.asJsonArray.firstOrNull()?.asJsonObject?.let { p.addProperty("space_id", it.long("id")) }
                "recreate", "notify_all_members" -> Unit
                "choices" -> p.add("choices", JsonArray().apply {
                    value.asJsonArray.forEach { c -> add(c.asJsonObject.deepCopy().apply { addProperty("id", store.nextId()) }) }
                })
                "main_image_id" -> {
                    p.add(key, value)
                    store.find("assets", p.long(key))?.let { a -> p.addProperty("main_image_url", a.str("url")) } ?: p.addProperty("main_image_url", "")
                }
                "file_id" -> { p.add(key, value); p.add("files", JsonArray().apply { store.find("assets", p.long(key))?.let { add(it) } }) }
                "embedded_link_id" -> { p.add(key, value); p.add("embedded_link", store.find("embedded_links", p.long(key)) ?: JsonObject()) }
                "main_video_external_asset_id" -> { p.add(key, value); p.addProperty("is_video", p.long(key) > 0) }
                else -> p.add(key, value)
            }
            if (body.has("title") && body.has("choices")) p.addProperty("poll_type", body.str("poll_treatment"))
            // The composer sends a question as a poll without choices: it is kept as the question post the app reads (QuickPostCard).
            if (p.str("type") == "poll" && !p.has("choices")) { p.addProperty("type", "tip"); p.addProperty("is_question", true) }
            p.addProperty("last_edited_at", now())
        }

        /** What the current member's answer holds of this part: the role, and the ids of what the member cheered, saved, ... */
        server.currentUserParts += { me, answer ->
            val id = me.long("id")
            fun ids(name: String, values: List<Long>) = answer.add(name, JsonArray().apply { values.distinct().forEach { add(it) } })
            if (!answer.has("membership")) answer.add("membership", JsonObject().apply { addProperty("role", "contributor") })
            ids("saved_post_ids", mine("saved_posts", me).map { it.long("post_id") })
            ids("cheered_post_ids", mine("cheers", me).filter { it.long("comment_id") < 0 }.map { it.long("post_id") })
            ids("cheered_comment_ids", mine("cheers", me).map { it.long("comment_id") }.filter { it > 0 })
            ids("commented_post_ids", store.where("comments", "user_id", id).map { it.long("post_id") })
            // The member's answers as the app keeps them (UserPollData: the post, the choice, the value), despite the key's name.
            answer.add("answered_post_ids", store.list(mine("answers", me).map { a -> JsonObject().apply { listOf("post_id", "choice_id", "value").forEach { add(it, a[it]) } } }))
            ids("blacklisted_member_ids", mine("blocked_members", me).map { it.long("blocked_id") })
        }

        // The drawer's navigation: the network's collections and the spaces in them.
        server.route("GET", "$N/current_user/navigation_menu") { req ->
            val mine = req.member().getAsJsonArray("flex_space_ids")?.map { it.asLong }.orEmpty()
            // The network's own spaces, each saying whether this member is in it, and the collections that hold them,
            // each counting the member's spaces in it.
            val spaces = store.all("spaces").filter { it.get("network_id")?.asLong == req.id("network_id") }
                .map { it.deepCopy().apply { addProperty("is_member", long("id") in mine) } }
            fun inCollection(c: JsonObject) = spaces.filter { it.get("collection_id")?.asLong == c.long("id") }
            JsonObject().apply {
                add("spaces_collections", store.list(store.all("spaces_collections").filter { inCollection(it).isNotEmpty() }
                    .map { c -> c.deepCopy().apply { addProperty("member_space_count", inCollection(c).count { it["is_member"].asBoolean }) } }))
                add("spaces", store.list(spaces))
            }
        }
        // Feeds.
        server.route("GET", "$N/spaces/{space_id}/feed") { req ->
            page(req, PromptRoutes.among(store, req.member(), req.id("space_id"), visiblePosts(req.member(), inSpace(req.id("space_id"))).map(::feedItem)))
        }
        server.route("GET", "$N/members/{member_id}/feed") { req ->
            page(req, visiblePosts(req.member()) { it.long("creator_id") == req.id("member_id") }.map(::feedItem))
        }
        server.route("GET", "$N/spaces/{space_id}/pins/{type}") { req ->
            page(req, visiblePosts(req.member()) { inSpace(req.id("space_id"))(it) && it.get("pinned")?.asBoolean == true }.map(::result))
        }
        server.route("GET", "$N/current_user/saved_posts") { req ->
            val me = req.member()
            page(req, mine("saved_posts", me).reversed().mapNotNull { store.find("posts", it.long("post_id")) }.map(::post))
        }
        server.route("POST", "$N/current_user/saved_posts") { req ->
            val me = req.member()
            val postId = store.get("posts", req.json().long("post_id")).long("id")
            if (mine("saved_posts", me).none { it.long("post_id") == postId })
                store.add("saved_posts", JsonObject().apply { addProperty("member_id", me.long("id")); addProperty("post_id", postId) })
            savedIds(me)
        }
        server.route("DELETE", "$N/current_user/saved_posts/{post_id}") { req ->
            val me = req.member()
            store.all("saved_posts").removeIf { it.long("member_id") == me.long("id") && it.long("post_id") == req.id("post_id") }
            savedIds(me)
        }

        // Posts.
        server.route("GET", P) { req -> req.member(); post(SpacesRoutes.showing(store.get("posts", req.id("post_id")), req.query("instance_index"))) }
        server.route("POST", "$N/posts") { req ->
            val me = req.member()
            val body = req.json()
            if (body.str("text").isBlank() && body.str("title").isBlank()) throw StandInServer.Refusal(422, "A post needs some text")
            val p = JsonObject().apply {
                addProperty("creator_id", me.long("id")); addProperty("space_id", networkId()); addProperty("created_at", now())
                addProperty("status", "published")
            }
            keep(p, body)
            post(store.add("posts", p))
        }
        server.route("PUT", P) { req -> owned(req).also { keep(it, req.json()) }.let(::post) }
        server.route("PATCH", P) { req -> owned(req).also { keep(it, req.json()) }.let(::post) }
        server.route("DELETE", P) { req ->
            store.remove("posts", owned(req).long("id"))
            JsonObject()
        }
        server.route("GET", "$P/more_posts") { req -> req.member(); JsonObject() }

        // Comments and replies.
        server.route("GET", "$P/comments") { req ->
            req.member()
            val parent = req.query("reply_to_id")?.toLong() ?: -1L
            page(req, store.where("comments", "post_id", req.id("post_id")).filter { it.long("reply_to_id") == parent }.map(::comment))
        }
        server.route("GET", "$P/comments/{comment_id}") { req -> req.member(); comment(store.get("comments", req.id("comment_id"))) }
        server.route("POST", "$P/comments") { req ->
            val me = req.member()
            val body = req.json()
            store.get("posts", req.id("post_id"))
            if (body.str("text").isBlank() && body.long("image_id") < 0) throw StandInServer.Refusal(422, "A comment needs some text")
            comment(store.add("comments", body.deepCopy().apply {
                addProperty("post_id", req.id("post_id")); addProperty("user_id", me.long("id")); addProperty("created_at", now())
                addProperty("reply_to_id", req.query("reply_to_id")?.toLong() ?: -1L)
            }))
        }
        server.route("PUT", "$P/comments/{comment_id}") { req ->
            val c = store.get("comments", req.id("comment_id"))
            if (c.long("user_id") != req.member().long("id")) throw StandInServer.Refusal(403, "You can only edit your own comments")
            c.addProperty("text", req.json().str("text")); c.addProperty("updated_at", now())
            comment(c)
        }
        server.route("DELETE", "$P/comments/{comment_id}") { req ->
            val c = store.get("comments", req.id("comment_id"))
            if (c.long("user_id") != req.member().long("id")) throw StandInServer.Refusal(403, "You can only delete your own comments")
            store.remove("comments", c.long("id"))
            store.all("comments").removeIf { it.long("reply_to_id") == c.long("id") }
            comment(c)
        }

        // Cheers, one per member and post (or comment); reactions, one per member, post (or comment) and base emoji.
        fun mark(kind: String, req: StandInServer.Request, commentId: Long, emoji: String?): JsonObject {
            val me = req.member()
            val postId = store.get("posts", req.id("post_id")).long("id")
            store.all(kind).removeIf { it.long("member_id") == me.long("id") && it.long("post_id") == postId && it.long("comment_id") == commentId &&
                (emoji == null || base(it.str("emoji")) == base(emoji)) }
            val record = JsonObject().apply {
                addProperty("member_id", me.long("id")); addProperty("post_id", postId); addProperty("comment_id", commentId)
                if (emoji != null) addProperty("emoji", emoji)
                addProperty("created_at", now())
            }
            return store.add(kind, record).deepCopy().apply { add("user", store.public(me)) }
        }
        fun unmark(kind: String, req: StandInServer.Request, commentId: Long, baseEmoji: String? = null): JsonObject {
            val me = req.member()
            store.all(kind).removeIf { it.long("member_id") == me.long("id") && it.long("post_id") == req.id("post_id") && it.long("comment_id") == commentId &&
                (baseEmoji == null || base(it.str("emoji")) == base(baseEmoji)) }
            return JsonObject()
        }
        server.route("POST", "$P/cheers") { req -> mark("cheers", req, -1, null) }
        server.route("DELETE", "$P/cheers/you") { req -> unmark("cheers", req, -1) }
        server.route("POST", "$P/comments/{comment_id}/cheers") { req -> mark("cheers", req, req.id("comment_id"), null) }
        server.route("DELETE", "$P/comments/{comment_id}/cheers/you") { req -> unmark("cheers", req, req.id("comment_id")) }
        server.route("GET", "$P/cheers") { req ->
            req.member()
            page(req, store.where("cheers", "post_id", req.id("post_id")).filter { it.long("comment_id") < 0 }.map { c ->
                c.deepCopy().apply { store.find("members", c.long("member_id"))?.let { add("user", store.public(it)) } }
            })
        }
        server.route("POST", "$P/reactions") { req -> mark("reactions", req, -1, req.json().str("emoji")) }
        server.route("DELETE", "$P/reactions") { req -> unmark("reactions", req, -1, req.json().str("base_emoji")) }
        server.route("POST", "$P/comments/{comment_id}/reactions") { req -> mark("reactions", req, req.id("comment_id"), req.json().str("emoji")) }
        server.route("DELETE", "$P/comments/{comment_id}/reactions") { req -> unmark("reactions", req, req.id("comment_id"), req.json().str("base_emoji")) }
        // The member's own reactions, as the app keeps them: what was reacted to (targetable type and id), the emoji and its base.
        fun ownReactions(req: StandInServer.Request, filter: (JsonObject) -> Boolean) = page(req, mine("reactions", req.member()).filter(filter).map { r ->
            JsonObject().apply {
                addProperty("targetable_type", if (r.long("comment_id") < 0) "Post" else "Comment")
                addProperty("targetable_id", if (r.long("comment_id") < 0) r.long("post_id") else r.long("comment_id"))
                addProperty("emoji", r.str("emoji")); addProperty("base_emoji", base(r.str("emoji")))
            }
        })
        server.route("GET", "$N/current_user/reactions/posts") { req -> ownReactions(req) { it.long("comment_id") < 0 } }

        // Polls and quizzes: one answer per member and post.
        server.route("POST", "$P/answers") { req ->
            val me = req.member()
            val p = store.get("posts", req.id("post_id"))
            val choiceId = req.json().long("choice_id")
            // A "percentage" or "continuous" poll is answered with a value (the app sends no choice); the others with one of their choices.
            if (p.str("poll_type") !in listOf("percentage", "continuous") && p.getAsJsonArray("choices")?.none { it.asJsonObject.long("id") == choiceId } != false)
                throw StandInServer.Refusal(422, "Pick one of the poll's choices")
            store.all("answers").removeIf { it.long("member_id") == me.long("id") && it.long("post_id") == p.long("id") }
            store.add("answers", JsonObject().apply {
                addProperty("member_id", me.long("id")); addProperty("post_id", p.long("id")); addProperty("choice_id", choiceId)
                addProperty("value", req.json().str("value"))
            })
        }
        server.route("GET", "$P/answerers") { req ->
            req.member()
            page(req, store.where("answers", "post_id", req.id("post_id")).filter { req.query("choice_id") == null || it.long("choice_id") == req.query("choice_id")!!.toLong() }
                .mapNotNull { store.find("members", it.long("member_id"))?.let(store::public) })
        }

        // Search and hashtags: the members and spaces whose name holds the term, then the posts whose title or text holds it.
        server.route("GET", "$N/spaces/{space_id}/search") { req ->
            val term = req.query("term").orEmpty().trim().lowercase()
            fun named(kind: String, field: String) = store.all(kind + "s").filter { term.isNotEmpty() && it.str("name").lowercase().contains(term) }
                .map { JsonObject().apply { addProperty("id", "$kind-${it.long("id")}"); addProperty("type", kind); add(field, if (kind == "member") store.public(it) else it) } }
            page(req, named("member", "user") + named("space", "space") + visiblePosts(req.member()) {
                inSpace(req.id("space_id"))(it) && (it.str("title") + " " + it.str("text")).lowercase().contains(term)
            }.map(::result))
        }
        fun hashtags(req: StandInServer.Request): JsonObject {
            req.member()
            val term = req.query("term").orEmpty().removePrefix("#").lowercase()
            val tags = store.all("posts").filter(inSpace(req.id("space_id"))).flatMap { Regex("#(\\w+)").findAll(it.str("text")).map { m -> m.groupValues[1] }.toList() }
                .distinct().filter { it.lowercase().startsWith(term) }
            return page(req, tags.map { JsonObject().apply { addProperty("text", it); addProperty("is_highlighted", false) } })
        }
        server.route("GET", "$N/spaces/{space_id}/hashtags/typeahead") { req -> hashtags(req) }
        server.route("POST", "$N/spaces/{space_id}/hashtags/typeahead") { req -> hashtags(req) }
        server.route("GET", "$N/spaces/{space_id}/hashtags/highlighted") { req -> hashtags(req) }
        server.route("GET", "$N/tags") { req ->
            req.member()
            val term = req.query("term").orEmpty().lowercase()
            val excluded = req.query["exclude_space_ids[]"].orEmpty().map { it.toLong() }
            page(req, (listOf(networkId()) + store.all("spaces").map { it.long("id") }).filter { it !in excluded }.map(::tagOf).filter { it.str("name").lowercase().contains(term) })
        }

        // Hide, report and block.
        server.route("POST", "$P/blacklist") { req ->
            val me = req.member()
            store.add("hidden_posts", JsonObject().apply {
                addProperty("member_id", me.long("id")); addProperty("post_id", store.get("posts", req.id("post_id")).long("id"))
                addProperty("blacklist_type", req.json().str("blacklist_type"))
            })
            JsonObject()
        }
        server.route("DELETE", "$P/blacklist") { req ->
            val me = req.member()
            store.all("hidden_posts").removeIf { it.long("member_id") == me.long("id") && it.long("post_id") == req.id("post_id") }
            JsonObject()
        }
        server.route("POST", "$N/members/{member_id}/blacklist") { req ->
            val me = req.member()
            val other = store.get("members", req.id("member_id"))
            if (other.long("id") == me.long("id")) throw StandInServer.Refusal(422, "You can't block yourself")
            store.add("blocked_members", JsonObject().apply { addProperty("member_id", me.long("id")); addProperty("blocked_id", other.long("id")) })
            JsonObject()
        }
        server.route("DELETE", "$N/members/{member_id}/blacklist") { req ->
            val me = req.member()
            store.all("blocked_members").removeIf { it.long("member_id") == me.long("id") && it.long("blocked_id") == req.id("member_id") }
            JsonObject()
        }
        server.route("POST", "$N/members/{member_id}/reports") { req ->
            val me = req.member()
            store.get("members", req.id("member_id"))
            store.add("reports", req.json().deepCopy().apply { addProperty("member_id", me.long("id")); addProperty("reported_id", req.id("member_id")) })
            JsonObject()
        }

        // Uploads: the asset is kept with a URL of this server, where a multipart upload's file (the bytes between its part's
        // headers and the closing boundary) is served; a link is resolved to its own address.
        val files = mutableMapOf<String, Pair<String, ByteArray>>()
        server.route("GET", "uploads/{name}") { req ->
            files[req.param("name")]?.let { (type, bytes) -> StandInServer.Answer(200, "", bytes, type) } ?: throw StandInServer.Refusal(404, "No such file")
        }
        server.route("POST", "assets") { req ->
            req.requireToken()
            val image = req.query("asset_style") != "file"
            val id = store.nextId()
            val part = String(req.bytes, Charsets.ISO_8859_1)
            if (req.headers["content-type"].orEmpty().startsWith("multipart/")) files["$id"] =
                Regex("(?i)content-type: *(\\S+)").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1).orEmpty() to
                    req.bytes.copyOfRange(part.indexOf("\r\n\r\n") + 4, part.lastIndexOf("\r\n--"))
            store.add("assets", JsonObject().apply {
                addProperty("id", id); addProperty("name", "upload-$id"); addProperty("url", "${server.url}uploads/$id")
                addProperty("is_image", image); addProperty("status", "ready"); addProperty("size", req.body.length)
            }).deepCopy().apply { remove("size") }
        }
        // Video uploads: the grant sends the file to this server in one chunk (in place of the video host, Kaltura); the stored video is kept as an asset.
        server.route("POST", "assets/kaltura_upload_grant") { req ->
            req.requireToken()
            val size = req.json().long("file_size")
            JsonObject().apply {
                addProperty("kaltura_session", "ks-${store.nextId()}"); addProperty("upload_url", "${server.url}kaltura/uploads"); addProperty("chunk_size", size)
                add("chunks", JsonArray().apply { add(JsonObject().apply { addProperty("size", size); addProperty("resume_at", 0); addProperty("final_chunk", true) }) })
            }
        }
        server.route("POST", "kaltura/uploads") { req -> store.add("kaltura_uploads", JsonObject().apply { addProperty("id", "upload-${store.nextId()}"); addProperty("size", req.body.length) }) }
        server.route("POST", "assets/kaltura_store_upload") { req ->
            req.requireToken()
            store.all("kaltura_uploads").firstOrNull { it.str("id") == req.json().str("upload_id") } ?: throw StandInServer.Refusal(422, "No such upload")
            val id = store.nextId()
            store.add("assets", JsonObject().apply {
                addProperty("id", id); addProperty("name", "video-$id"); addProperty("url", "${server.url}uploads/$id.mp4"); addProperty("is_image", false); addProperty("status", "complete")
            })
        }
        server.route("POST", "embedded_links") { req ->
            req.requireToken()
            val url = req.json().str("url")
            if (!url.startsWith("http")) throw StandInServer.Refusal(422, "That isn't a link")
            store.add("embedded_links", JsonObject().apply { addProperty("url", url); addProperty("title", url.substringAfter("//").substringBefore('/')) })
        }

        // Who reacted to a post or a comment with one base emoji (all, without one), with the emoji each reacted with.
        fun reactors(req: StandInServer.Request, commentId: Long): JsonObject {
            req.member()
            val emoji = req.query("base_emoji").orEmpty()
            return page(req, store.where("reactions", "post_id", store.get("posts", req.id("post_id")).long("id"))
                .filter { it.long("comment_id") == commentId && (emoji.isEmpty() || base(it.str("emoji")) == base(emoji)) }
                .mapNotNull { r -> store.find("members", r.long("member_id"))?.let { m -> JsonObject().apply { add("user", store.public(m)); addProperty("emoji", r.str("emoji")) } } })
        }
        server.route("GET", "$P/reactions") { req -> reactors(req, -1) }
        server.route("GET", "$P/comments/{comment_id}/reactions") { req -> reactors(req, store.get("comments", req.id("comment_id")).long("id")) }
        server.route("GET", "$N/current_user/reactions/posts/{post_id}/comments") { req ->
            val comments = store.where("comments", "post_id", store.get("posts", req.id("post_id")).long("id")).map { it.long("id") }.toSet()
            ownReactions(req) { it.long("comment_id") in comments }
        }

        // Mentions: the network's members whose name holds the term typed after "@" (all, without one), as search results.
        server.route("GET", "$N/typeahead") { req ->
            req.member()
            val term = req.query("term").orEmpty().trim()
            page(req, store.where("members", "network_id", req.param("network_id")).filter { it.get("account_removed")?.asBoolean != true && it.str("name").contains(term, ignoreCase = true) }
                .map { m -> JsonObject().apply { addProperty("id", "member-${m.long("id")}"); addProperty("type", "member"); add("user", store.public(m)) } })
        }
        // The members of a space: the network's (accounts not removed), or those whose spaces hold it.
        fun membersOf(spaceId: Long) = store.where("members", "network_id", networkId()).filter { m ->
            m.get("account_removed")?.asBoolean != true && (spaceId == networkId() || m.getAsJsonArray("flex_space_ids")?.any { it.asLong == spaceId } == true)
        }
        // The mentioned members who can't be mentioned there: no members of the network, or, in a space that isn't public, of the space.
        server.route("POST", "$N/spaces/{space_id}/validate_member_ids") { req ->
            req.member()
            val spaceId = req.id("space_id")
            val open = spaceId != networkId() && store.get("spaces", spaceId).str("privacy") == "public"
            val allowed = membersOf(if (open) networkId() else spaceId).map { it.long("id") }.toSet()
            page(req, req.json().getAsJsonArray("user_ids")?.map { it.asLong }.orEmpty().filter { it !in allowed }
                .map { id -> store.find("members", id)?.let(store::public) ?: JsonObject().apply { addProperty("id", id) } })
        }
        // Notify all: how many members a host's or moderator's post reaches, the space's members but the poster.
        server.route("GET", "$N/spaces/{space_id}/notify_all_count") { req ->
            val me = req.member()
            if (me.getAsJsonObject("membership")?.str("role") !in listOf("host", "moderator")) throw StandInServer.Refusal(403, "Only hosts and moderators notify all members")
            JsonObject().apply { addProperty("count", membersOf(req.id("space_id")).count { it.long("id") != me.long("id") }) }
        }
        // An announcement the hosts sent, with its sender.
        server.route("GET", "$N/announcements/{announcement_id}") { req ->
            req.member()
            store.get("announcements", req.id("announcement_id")).deepCopy().apply { store.find("members", long("creator_id"))?.let { add("creator", store.public(it)) } }
        }
        // The members nearest a member, within 100 km of where each said they are (latitude and longitude), nearest first.
        server.route("GET", "$N/members/{member_id}/nearby_members") { req ->
            req.member()
            val at = store.get("members", req.id("member_id"))
            fun JsonObject.coords() = listOf("latitude", "longitude").map { get(it)?.takeIf { v -> !v.isJsonNull && v.asString.isNotEmpty() }?.asDouble }.takeIf { it.all { v -> v != null } }?.map { Math.toRadians(it!!) }
            val here = at.coords() ?: return@route page(req, emptyList())
            fun km(there: List<Double>) = 6371 * 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((there[0] - here[0]) / 2), 2.0) +
                Math.cos(here[0]) * Math.cos(there[0]) * Math.pow(Math.sin((there[1] - here[1]) / 2), 2.0)))
            page(req, membersOf(networkId()).filter { it.long("id") != at.long("id") }.mapNotNull { m -> m.coords()?.let { m to km(it) } }
                .filter { it.second <= 100 }.sortedBy { it.second }.map { store.public(it.first) })
        }
        // The network's videos: a video is the asset its upload stored, answered with its address.
        server.route("GET", "$N/videos/{video_id}") { req ->
            req.member()
            val video = store.find("assets", req.id("video_id"))?.takeIf { it.get("is_image")?.asBoolean == false } ?: throw StandInServer.Refusal(404, "No such video: ${req.id("video_id")}")
            JsonObject().apply { addProperty("id", video.long("id")); addProperty("url", video.str("url")) }
        }
        // How far a member watched a post's videos: the last report kept per member, post and video, answered to that member.
        fun progresses(req: StandInServer.Request) = store.where("video_progresses", "post_id", store.get("posts", req.id("post_id")).long("id")).filter { it.long("member_id") == req.member().long("id") }
        server.route("GET", "$P/video_progresses") { req -> page(req, progresses(req)) }
        server.route("POST", "$P/video_progresses") { req ->
            val sent = req.json()
            progresses(req).filter { it.long("video_id") == sent.long("video_id") }.forEach { store.remove("video_progresses", it.long("id")) }
            store.add("video_progresses", JsonObject().apply {
                addProperty("member_id", req.member().long("id")); addProperty("post_id", req.id("post_id"))
                listOf("video_id", "percentage_watched", "playhead_position").forEach { addProperty(it, sent.long(it)) }
            })
        }
    }
}
