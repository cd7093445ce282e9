// The server stand-in's routes of the part account's sign-up answers, plans and membership gates (shared/jobs.md, jobs 4 to 7); see StandInServer.
// It sells nothing: a plan without a price is joined and kept; a paid plan is refused as unpaid (only a test's own
// store.grantPlan gives one); a token-gated plan needs a wallet of the member's that holds its token.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object MembershipRoutes {
    fun register(server: StandInServer) {
        val store = server.store

        /** The plans that cost nothing which the member joined, beside those a test gave. */
        server.currentUserParts += { member, answer ->
            val given = answer.getAsJsonArray("purchased_bundle_ids") ?: JsonArray().also { answer.add("purchased_bundle_ids", it) }
            member.getAsJsonArray("joined_bundle_ids")?.forEach { if (it !in given) given.add(it) }
            // On a paid network only a plan of the network's own (external) bundle makes a member; without one, payment is due.
            if (store.find("networks", member.get("network_id")?.asLong ?: -1)?.get("privacy")?.asString == "paid") {
                val paid = networkBundle(store)?.get("id")?.let { it in given } == true
                answer.addProperty("has_network_membership", paid && answer.get("has_network_membership").asBoolean)
                answer.addProperty("is_member", answer.get("has_network_membership").asBoolean)
                answer.addProperty("needs_to_pay", !paid)
            }
        }

        /** The member's way into a bundle: the bundle and its first plan, no questions or approval asked. */
        fun status(bundle: JsonObject) = JsonObject().apply {
            add("bundle", AccountRoutes.bundleAnswer(bundle))
            add("plan_id", bundle.getAsJsonArray("plans")[0].asJsonObject.get("id"))
        }
        server.route("GET", "networks/{network_id}/current_user/membership_status") { req ->
            req.member()
            status(networkBundle(store) ?: throw StandInServer.Refusal(404, "This network has no plans"))
        }
        server.route("GET", "networks/{network_id}/current_user/payments/bundles/{bundle_id}/membership_status") { req ->
            req.member()
            status(store.get("bundles", req.id("bundle_id")))
        }

        /** The bundles of the types asked for (bundle_types[]), or all of them. */
        server.route("GET", "networks/{network_id}/payments/bundles") { req ->
            val types = req.query["bundle_types[]"]
            val items = JsonArray().apply { store.all("bundles").filter { types == null || it.get("bundle_type").asString in types }.forEach { add(AccountRoutes.bundleAnswer(it)) } }
            JsonObject().apply { add("items", items); addProperty("total_count", items.size()) }
        }
        server.route("POST", "networks/{network_id}/payments/bundles/{bundle_id}/buy") { req ->
            val member = req.member()
            val bundle = store.get("bundles", req.id("bundle_id"))
            val plan = plan(bundle, req.query("plan_id"))
            if (plan.get("amount").asLong > 0) throw StandInServer.Refusal(402, "Payment required: ${bundle.get("name").asString} is not paid for")
            // A token-gated plan is got only with a wallet of the member's that holds its token (as a test's call gives it)
            val gate = plan.getAsJsonObject("token_gate")
            if (gate != null && store.where("wallets", "member_id", member.get("id").asLong).none { wallet -> wallet.get("address").asString.equals(req.query("wallet_address"), true) &&
                    wallet.getAsJsonArray("tokens")?.any { it.asString.equals(gate.get("contract_address").asString, true) } == true })
                throw StandInServer.Refusal(403, "This wallet doesn't hold the ${gate.get("token_name").asString} token")
            val joined = member.getAsJsonArray("joined_bundle_ids") ?: JsonArray().also { member.add("joined_bundle_ids", it) }
            if (bundle.get("id") !in joined) joined.add(bundle.get("id"))
            JsonObject()
        }

        // A bundle's members: those who hold it; with a filter ("hosts_moderators", "instructors"), the network's members
        // of the roles it names.
        server.route("GET", "networks/{network_id}/payments/bundles/{bundle_id}/members") { req ->
            req.requireToken()
            val bundleId = store.get("bundles", req.id("bundle_id")).get("id").asLong
            val roles = req.query("filter")?.split('_')?.map { it.removeSuffix("s") }
            page(req, store.all("members").filter { member ->
                if (roles != null) member.getAsJsonObject("membership")?.get("role")?.asString in roles
                else store.holdsPlan(member.get("id").asLong, bundleId) || member.getAsJsonArray("joined_bundle_ids")?.any { it.asLong == bundleId } == true
            }.map { store.public(it) })
        }
        server.route("GET", "networks/{network_id}/payments/bundles/{bundle_id}/products") { req ->
            req.requireToken()
            page(req, products(store, store.get("bundles", req.id("bundle_id")).get("id").asLong))
        }
        // The tax on a plan's price for the billing address the app sends: the network's rate for that country (tax_rates),
        // none where it keeps no rate; a tax id reads as valid when it begins with the address's country code.
        server.route("POST", "networks/{network_id}/payments/bundles/{bundle_id}/tax") { req ->
            req.member()
            val plan = plan(store.get("bundles", req.id("bundle_id")), req.query("plan_id"))
            val body = req.json()
            val (zip, country) = listOf("address_zip", "address_country").map { body.get(it)?.takeIf { e -> !e.isJsonNull }?.asString.orEmpty() }
            if (zip.isBlank() || country.isBlank()) throw StandInServer.Refusal(422, "A billing zip code and country are needed to work out the tax")
            val rate = store.where("tax_rates", "network_id", req.id("network_id")).firstOrNull { it.get("country").asString.equals(country, true) }
            val taxId = body.get("tax_id")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
            JsonObject().apply {
                add("taxes", JsonArray().apply { rate?.let { add(JsonObject().apply {
                    addProperty("name", "${it.get("name").asString} (${it.get("percent").asString}%)")
                    addProperty("amount", Math.round(plan.get("amount").asLong * it.get("percent").asDouble / 100))
                }) } })
                addProperty("is_tax_id_valid", taxId.length > country.length && taxId.startsWith(country, true))
            }
        }
        // The member's billing details as the payment provider keeps them: only what a test's own record holds (no card is taken here).
        server.route("GET", "networks/{network_id}/payments/customers") { req ->
            val member = req.member()
            store.where("customers", "member_id", member.get("id").asLong).firstOrNull()?.deepCopy()?.apply { remove("member_id"); remove("id") } ?: JsonObject()
        }
    }

    /** The plan of [bundle] whose id the app sent, or a refusal. */
    private fun plan(bundle: JsonObject, id: String?): JsonObject = bundle.getAsJsonArray("plans").map { it.asJsonObject }.firstOrNull { it.get("id").asString == id }
        ?: throw StandInServer.Refusal(404, "No such plan: $id")

    /** The spaces a bundle gives access to (those its plan gates), as the app's search results read them. */
    fun products(store: Store, bundleId: Long): List<JsonObject> = store.where("spaces", "plan_bundle_id", bundleId).map { space ->
        JsonObject().apply { addProperty("id", "space-${space.get("id").asLong}"); addProperty("type", "space"); add("space", space.deepCopy().apply { remove("plan_bundle_id") }) }
    }

    /** A page of [items] as `page` and `per_page` ask. */
    private fun page(request: StandInServer.Request, items: List<JsonObject>) = ContentRoutes.page(request, items)

    /** The network's own bundle (its membership), the first external one the store holds. */
    private fun networkBundle(store: Store): JsonObject? = store.all("bundles").firstOrNull { it.get("bundle_type").asString.startsWith("external") }
}
