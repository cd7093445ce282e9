// The server stand-in's routes of the part account (shared/jobs.md); see StandInServer. Members sign in with the
// email and password the store holds; the token answered is one the store issued.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object AccountRoutes {
    /** The authenticator code (RFC 6238: HMAC-SHA1, 30 s, 6 digits) of a base32 [secret] at [seconds]. */
    fun totp(secret: String, seconds: Long = System.currentTimeMillis() / 1000): String {
        val bits = secret.uppercase().map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it) }.joinToString("") { Integer.toBinaryString(it).padStart(5, '0') }
        val key = bits.chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()
        val mac = javax.crypto.Mac.getInstance("HmacSHA1").apply { init(javax.crypto.spec.SecretKeySpec(key, "HmacSHA1")) }
        val hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(seconds / 30).array())
        val offset = hash.last().toInt() and 15
        val code = java.nio.ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
        return (code % 1_000_000).toString().padStart(6, '0')
    }

    /** Whether [code] is the member's authenticator code now or one step either side. */
    private fun totpMatches(member: JsonObject, code: String?): Boolean {
        val secret = member.get("mfa_secret")?.asString ?: return false
        val now = System.currentTimeMillis() / 1000
        return listOf(now - 30, now, now + 30).any { totp(secret, it) == code }
    }

    /** A bundle as the app reads one: its plans listed, prices in ISO 4217 codes (as java.util.Currency reads them). */
    fun bundleAnswer(bundle: JsonObject): JsonObject {
        val plans = JsonArray().apply { bundle.getAsJsonArray("plans")?.forEach { plan ->
            add(plan.asJsonObject.deepCopy().apply { get("currency")?.let { addProperty("currency", it.asString.uppercase()) } })
        } }
        return bundle.deepCopy().apply {
            add("plans", JsonObject().apply { add("items", plans); addProperty("total_count", plans.size()) })
            add("all_plans", plans)
        }
    }

    /** The member's request for access to the network (a space's requests, of the same kind, hold a space_id). */
    fun accessRequest(store: Store, memberId: Long): JsonObject? =
        store.where("invite_requests", "member_id", memberId).firstOrNull { it.has("network_id") && !it.has("space_id") }

    /** The answers of a request body ({"answers": [{"question_id", "answer"}]}) by question id. */
    private fun answersOf(req: StandInServer.Request): Map<Long, String?> =
        req.json().getAsJsonArray("answers")?.associate { it.asJsonObject.let { a -> a.get("question_id").asLong to a.get("answer")?.takeIf { !it.isJsonNull }?.asString } }.orEmpty()

    /** A membership status as the app reads one (ExternalMembershipStatusData): the bundle, the plan, its gates (the bundle's). */
    private fun membershipStatus(bundle: JsonObject, planId: Long) = JsonObject().apply {
        add("bundle", bundleAnswer(bundle))
        addProperty("plan_id", planId)
        addProperty("profile_questions_gate_required", bundle.get("profile_questions_enabled")?.asBoolean == true)
        addProperty("approval_gate_required", bundle.get("approval_enabled")?.asBoolean == true)
    }

    fun register(server: StandInServer) {
        val store = server.store

        /** What the current member's answer holds of this part: a member of the network unless removed from it, the plans given. */
        server.currentUserParts += { member, answer ->
            answer.remove("mfa_secret")
            val memberId = member.get("id").asLong
            // On a private network, one who asked for access is a member once the request is approved.
            val request = accessRequest(store, memberId)
            val joined = member.get("network_id") != null && member.get("account_removed")?.asBoolean != true && member.get("left_network")?.asBoolean != true &&
                (request == null || request.get("status")?.asString == "approved")
            answer.addProperty("has_network_membership", joined)
            answer.addProperty("is_member", joined)
            // A member whose photo was uploaded shows it (its asset's address) in place of the default avatar.
            store.find("assets", member.get("avatar_id")?.asLong ?: -1)?.let { answer.addProperty("avatar_url", it.get("url").asString); answer.addProperty("is_default_avatar", false) }
            answer.add("purchased_bundle_ids", JsonArray().apply {
                store.all("bundles").map { it.get("id").asLong }.filter { store.holdsPlan(memberId, it) }.forEach { add(it) }
            })
        }

        server.route("POST", "networks/{network_id}/user_access_tokens") { req ->
            req.requireToken()
            val body = req.json()
            val email = body.get("email")?.asString.orEmpty()
            // A provider's token (LinkedIn, Facebook, SSO: external_token; Google, Facebook: their credential) signs in the member it identifies.
            val external = listOf("external_token", "google_credential", "facebook_credential", "mobile_user_access_token").firstNotNullOfOrNull { body.get(it)?.asString }
            val member = if (external != null) store.where("provider_identities", "token", external).firstNotNullOfOrNull { store.find("members", it.get("member_id").asLong) }
                ?: throw StandInServer.Refusal(401, "No member of this network signs in with that account")
                else store.where("members", "email", email).firstOrNull { it.get("network_id").asLong == req.id("network_id") }
            if (member == null || (external == null && member.get("password")?.asString != body.get("password")?.asString))
                throw StandInServer.Refusal(401, "The email or password you entered is incorrect")
            JsonObject().apply {
                addProperty("user_token", store.issueMemberToken(member.get("id").asLong))
                // A member with an authenticator secret passes MFA first; one who has not yet set it up is given the secret.
                val secret = member.get("mfa_secret")?.asString ?: return@apply
                addProperty("mfa_required", true)
                if (member.get("mfa_set_up")?.asBoolean != true) add("mfa_totp_setup", JsonObject().apply {
                    addProperty("uri", "otpauth://totp/${member.get("email").asString}?secret=$secret")
                    addProperty("secret", secret)
                })
            }
        }
        server.route("POST", "networks/{network_id}/mfa_authenticator") { req ->
            val member = req.member()
            val totp = req.json().getAsJsonObject("totp")
            if (totp.get("secret")?.asString != member.get("mfa_secret")?.asString || !totpMatches(member, totp.get("user_code")?.asString))
                throw StandInServer.Refusal(422, "The code you entered is not valid")
            member.addProperty("mfa_set_up", true)
            JsonObject()
        }
        server.route("POST", "networks/{network_id}/mfa_authenticator/verification") { req ->
            if (!totpMatches(req.member(), req.json().get("user_code")?.asString)) throw StandInServer.Refusal(422, "The code you entered is not valid")
            JsonObject()
        }
        server.route("POST", "networks/{network_id}/user_access_tokens/send_confirmation_email") { req ->
            req.requireToken()
            val email = req.json().get("email")?.asString.orEmpty()
            val member = store.where("members", "email", email).firstOrNull() ?: throw StandInServer.Refusal(404, "No account uses $email")
            // The email's link signs the member in with a token issued for it (the app's mobile user access token).
            val token = "ml-" + java.util.UUID.randomUUID()
            store.add("provider_identities", JsonObject().apply { add("member_id", member.get("id")); addProperty("provider", "magic_link"); addProperty("token", token) })
            store.add("sent_emails", JsonObject().apply { addProperty("email", email); addProperty("kind", "magic_link"); addProperty("link", "spaces/${req.id("network_id")}?muat=$token") })
            JsonObject()
        }
        server.route("POST", "networks/rate_password") { req ->
            req.requireToken()
            val password = req.json().get("password")?.asString.orEmpty()
            val kinds = listOf(Regex("[a-z]"), Regex("[A-Z]"), Regex("[0-9]"), Regex("[^A-Za-z0-9]")).count { it.containsMatchIn(password) }
            val strength = if (password.length < 8 || kinds < 2) "weak" else if (kinds < 3) "good" else "strong"
            JsonObject().apply { addProperty("strength", strength); addProperty("status", strength); addProperty("reject", strength == "weak") }
        }
        server.route("POST", "networks/{network_id}/current_user") { req ->
            req.requireToken()
            val body = req.json()
            val email = body.get("email")?.asString.orEmpty()
            if (store.where("members", "email", email).isNotEmpty()) throw StandInServer.Refusal(422, "Email has already been taken")
            // An invitation followed to the sign-up is accepted by it, and gives its role.
            val invite = body.get("invite_token")?.takeIf { !it.isJsonNull }?.let { token -> store.where("invites", "token", token.asString)
                .firstOrNull { it.get("network_id").asLong == req.id("network_id") && !it.has("accepted_by") } ?: throw StandInServer.Refusal(422, "This invitation is no longer valid") }
            val member = store.add("members", JsonObject().apply {
                addProperty("id", store.nextId())
                listOf("first_name", "last_name", "email", "password").forEach { add(it, body.get(it)) }
                addProperty("name", "${body.get("first_name").asString} ${body.get("last_name").asString}")
                addProperty("network_id", req.id("network_id"))
                addProperty("is_default_avatar", true) // no photo yet
                invite?.let { add("membership", JsonObject().apply { add("role", it.get("role")) }) }
            })
            invite?.add("accepted_by", member.get("id"))
            // Signing up to a private network without an invitation asks for access, pending until a host decides; a network
            // with screening questions takes the request with their answers (POST current_user/invite_request).
            if (invite == null && store.find("networks", req.id("network_id"))?.get("privacy")?.asString == "private")
                store.add("invite_requests", JsonObject().apply { add("member_id", member.get("id")); addProperty("network_id", req.id("network_id"))
                    if (store.where("profile_questions", "network_id", req.id("network_id")).isEmpty()) addProperty("status", "pending") })
            server.currentUser(member).apply { addProperty("user_token", store.issueMemberToken(member.get("id").asLong)) }
        }
        // A network created from its onboarding: the person who signs up with it is its first member and its host.
        server.route("POST", "networks") { req ->
            req.requireToken()
            val body = req.json()
            val name = body.get("network_name")?.takeIf { !it.isJsonNull }?.asString.orEmpty().trim()
            if (name.isEmpty()) throw StandInServer.Refusal(422, "Network name can't be blank")
            if (store.where("members", "email", body.get("email")?.asString.orEmpty()).isNotEmpty()) throw StandInServer.Refusal(422, "Email has already been taken")
            val network = store.add("networks", JsonObject().apply {
                addProperty("id", store.nextId())
                addProperty("name", name)
                // A new network opens on its feed, its one tab.
                add("navigation_tabs", JsonArray().apply { add(JsonObject().apply { addProperty("id", store.nextId()); addProperty("feature", "feed"); addProperty("display_name", "Feed"); addProperty("position", 0) }) })
                listOf("creator_category_ids", "custom_creator_category").forEach { key -> body.get(key)?.let { add(key, it) } }
            })
            val member = store.add("members", JsonObject().apply {
                addProperty("id", store.nextId())
                listOf("first_name", "last_name", "email", "password").forEach { add(it, body.get(it)) }
                addProperty("name", "${body.get("first_name").asString} ${body.get("last_name").asString}")
                add("network_id", network.get("id"))
                add("membership", JsonObject().apply { addProperty("role", "host") })
                addProperty("is_default_avatar", true)
            })
            network.add("creator_id", member.get("id"))
            val token = store.issueMemberToken(member.get("id").asLong)
            JsonObject().apply {
                add("community", network.deepCopy().apply { addProperty("is_member", true); addProperty("is_host", true) })
                add("user", server.currentUser(member).apply { addProperty("user_token", token) })
                addProperty("user_token", token)
            }
        }
        // The categories a new network's creator picks from, the custom one (its creator's own words) last.
        server.route("GET", "networks/onboarding") { req ->
            req.requireToken()
            JsonObject().apply { add("creator_categories", store.list(store.all("creator_categories").sortedBy { it.get("is_custom")?.asBoolean == true }.map { category ->
                category.deepCopy().apply { addProperty("id", category.get("id").asString) }
            })) }
        }
        // Leaving the network: the app asks to leave the network as a space of its own (the space id is the network's).
        store.all("networks").map { it.get("id").asLong }.forEach { id ->
            server.route("DELETE", "networks/$id/current_user/spaces/$id") { req ->
                req.member().addProperty("left_network", true)
                JsonObject()
            }
        }
        // A plan's about page: the bundle with its plans. Buying is not served (the stand-in sells nothing).
        server.route("GET", "networks/{network_id}/payments/bundles/{bundle_id}") { req ->
            req.requireToken()
            bundleAnswer(store.get("bundles", req.id("bundle_id")))
        }
        // The payment migration's authorization: the member's imported subscriptions are activated (nothing is charged).
        server.route("POST", "networks/{network_id}/current_user/payments/subscriptions/imported/activation") { req ->
            val member = req.member()
            if (member.get("imported_subscriptions_pending")?.asBoolean != true) throw StandInServer.Refusal(422, "No imported subscriptions to activate")
            // On a network that asks its migrated members to verify their email, only the emailed link's token activates them.
            val verifying = store.find("networks", req.id("network_id"))?.getAsJsonObject("enabled_features")?.get("payment_migrations_email_verification:general")?.asBoolean == true
            if (verifying && req.json().get("verification_token")?.asString.let { it == null || it != member.get("migration_verification_token")?.asString })
                throw StandInServer.Refusal(422, "This verification link is not valid")
            member.addProperty("imported_subscriptions_pending", false)
            store.add("imported_subscription_activations", req.json().apply { add("member_id", member.get("id")) })
        }
        // Links of a network's own site (its community_link): the app asks for its own link to the same page. The site's
        // paths are the app's (posts/502, spaces/31, members/102, collections/20, bundles/302), each naming a record the
        // store holds, or the network itself; a link of no network's site, or to nothing held, is refused 404.
        server.route("GET", "deep_link") { req ->
            req.requireToken()
            val url = runCatching { java.net.URI(req.query("url").orEmpty()) }.getOrNull()
            val network = store.all("networks").firstOrNull { n -> n.get("community_link")?.asString?.let { java.net.URI(it).host.equals(url?.host, true) } == true }
                ?: throw StandInServer.Refusal(404, "No network's site holds ${req.query("url")}")
            val path = url!!.path.orEmpty().split('/').filter { it.isNotEmpty() }
            val kinds = mapOf("posts" to "posts", "spaces" to "spaces", "members" to "members", "collections" to "spaces_collections", "bundles" to "bundles")
            if (path.isNotEmpty() && (path.size != 2 || store.find(kinds[path[0]] ?: "", path[1].toLongOrNull() ?: -1) == null))
                throw StandInServer.Refusal(404, "Nothing of ${network.get("name").asString} is at ${url.path}")
            JsonObject().apply { addProperty("link", (listOf("syrino://spaces", network.get("id").asString) + path).joinToString("/")) }
        }
        // The network search of the landing: networks whose name holds the term, paged (page from 1, per_page).
        server.route("GET", "networks") { req ->
            req.requireToken()
            val term = req.query("term").orEmpty().trim()
            val found = store.all("networks").filter { term.isNotEmpty() && it.get("name").asString.contains(term, true) }
            val perPage = req.query("per_page")?.toIntOrNull() ?: 20
            val page = found.drop(((req.query("page")?.toIntOrNull() ?: 1) - 1) * perPage).take(perPage)
            JsonObject().apply { add("items", store.list(page)); addProperty("total_count", found.size) }
        }
        // "Email me my networks": the email lists the networks that hold an account of the address (none for an address unknown).
        server.route("POST", "installation/send_my_networks_reminder") { req ->
            req.requireToken()
            val email = req.json().get("email")?.asString.orEmpty().trim()
            if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw StandInServer.Refusal(422, "Email is invalid")
            val networks = store.where("members", "email", email).mapNotNull { store.find("networks", it.get("network_id")?.asLong ?: -1)?.get("name") }
            store.add("sent_emails", JsonObject().apply { addProperty("email", email); addProperty("kind", "my_networks"); add("networks", JsonArray().apply { networks.forEach { add(it) } }) })
            JsonObject()
        }
        // A name for a new network (no model): the store's creator categories in turn, the n-th request of an app token
        // the n-th, each as "<category> Collective", numbered past the names networks already hold.
        server.route("GET", "generate/network_name") { req ->
            req.requireToken()
            val categories = store.all("creator_categories").filter { it.get("is_custom")?.asBoolean != true }.map { it.get("title").asString }
            if (categories.isEmpty()) throw StandInServer.Refusal(404, "No categories to name a network after")
            // The token's earlier requests (a request is kept once answered)
            val asked = server.requests.count { it.path == "generate/network_name" && it.authorization == req.headers["authorization"] }
            val base = categories[asked % categories.size] + " Collective"
            val taken = store.all("networks").map { it.get("name").asString.lowercase() }.toSet()
            val name = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base $it" }.first { it.lowercase() !in taken }
            JsonObject().apply { addProperty("name", name) }
        }
        // An SSO network's member brings the profile that the provider holds for her (her identity's "profile") into the network.
        server.route("POST", "networks/{network_id}/current_user/sync") { req ->
            val member = req.member()
            val identity = store.where("provider_identities", "member_id", member.get("id").asLong).firstOrNull { it.get("provider")?.asString == "sso" }
                ?: throw StandInServer.Refusal(422, "This account does not sign in with the network's single sign-on")
            identity.getAsJsonObject("profile")?.entrySet()?.forEach { (key, value) -> member.add(key, value) }
            member.addProperty("name", "${member.get("first_name").asString} ${member.get("last_name").asString}")
            server.currentUser(member)
        }
        // Resetting the authenticator app: the member sets one up again, on a new key, at her next sign-in.
        server.route("DELETE", "networks/{network_id}/mfa_authenticator") { req ->
            val member = req.member()
            if (member.get("mfa_set_up")?.asBoolean != true) throw StandInServer.Refusal(422, "No authenticator app is set up")
            member.addProperty("mfa_set_up", false)
            member.addProperty("mfa_secret", (1..16).map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"[java.security.SecureRandom().nextInt(32)] }.joinToString(""))
            JsonObject()
        }
        // A migrated network's members verify their email before their imported subscriptions are activated: the email's
        // link (spaces/{id}/migrations/customers/verify) carries a token that the activation must send back.
        server.route("POST", "networks/{network_id}/current_user/payments/migrations/customers/verification") { req ->
            val member = req.member()
            if (member.get("imported_subscriptions_pending")?.asBoolean != true) throw StandInServer.Refusal(422, "No imported subscriptions to verify")
            val token = "mv-" + java.util.UUID.randomUUID()
            member.addProperty("migration_verification_token", token)
            store.add("sent_emails", JsonObject().apply { add("email", member.get("email")); addProperty("kind", "migration_verification")
                addProperty("link", "spaces/${req.id("network_id")}/migrations/customers/verify?verification_token=$token") })
            JsonObject().apply { add("email", member.get("email")) }
        }
        // A private network's access request (its sign-up asks for access): pending until a host decides (approved: a
        // member; rejected, with its reason). None asked yet (the screening questions unanswered): 404.
        server.route("GET", "networks/{network_id}/current_user/invite_request") { req ->
            accessRequest(store, req.member().get("id").asLong)?.takeIf { it.has("status") }?.deepCopy()
                ?: throw StandInServer.Refusal(404, "No access request yet")
        }
        // A private network's screening questions (context=request_access), asked before access is requested.
        server.route("GET", "networks/{network_id}/profile_questions") { req ->
            req.requireToken()
            val questions = store.where("profile_questions", "network_id", req.id("network_id"))
            JsonObject().apply { add("items", store.list(questions)); addProperty("total_count", questions.size) }
        }
        // The answers ask for access: kept on the request, pending until a host decides; each required question needs one.
        server.route("POST", "networks/{network_id}/current_user/invite_request") { req ->
            val member = req.member()
            val answers = answersOf(req)
            store.where("profile_questions", "network_id", req.id("network_id")).firstOrNull { it.get("required")?.asBoolean == true && answers[it.get("id").asLong].isNullOrBlank() }
                ?.let { throw StandInServer.Refusal(422, "${it.get("text").asString} needs an answer") }
            val request = accessRequest(store, member.get("id").asLong)
                ?: store.add("invite_requests", JsonObject().apply { add("member_id", member.get("id")); addProperty("network_id", req.id("network_id")) })
            if (request.has("status")) throw StandInServer.Refusal(422, "You have already asked to join")
            request.add("answers", req.json().get("answers")); request.addProperty("status", "pending")
            request.deepCopy()
        }
        // Signing up to a paid network with the plan chosen before: the member's membership status for that plan, kept
        // (one a bundle), with the bundle's gates (its questions, a host's approval).
        server.route("POST", "networks/{network_id}/current_user/membership_status") { req ->
            val member = req.member()
            val body = req.json()
            val bundle = store.get("bundles", body.get("bundle_id")?.asLong ?: -1)
            val planId = body.get("plan_id")?.asLong ?: -1
            if (bundle.getAsJsonArray("plans").none { it.asJsonObject.get("id").asLong == planId }) throw StandInServer.Refusal(422, "No such plan in ${bundle.get("name").asString}: $planId")
            store.all("membership_statuses").removeIf { it.get("member_id").asLong == member.get("id").asLong && it.get("bundle_id").asLong == bundle.get("id").asLong }
            store.add("membership_statuses", JsonObject().apply { add("member_id", member.get("id")); add("bundle_id", bundle.get("id"))
                listOf("plan_id", "bundle_invite_token", "bundle_token", "auto_buy_on_bundle_approval").forEach { key -> body.get(key)?.let { add(key, it) } } })
            membershipStatus(bundle, planId)
        }
        server.route("DELETE", "networks/{network_id}/current_user") { req ->
            store.remove("members", req.member().get("id").asLong)
            store.revoke(req.token)
            null
        }
    }
}
