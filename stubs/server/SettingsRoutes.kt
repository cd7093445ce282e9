// The server stand-in's routes of the part settings and services (shared/jobs.md); see StandInServer.
// Purchases are the bundles whose plan a test's own store.grantPlan gave the member (the stand-in sells nothing) and the
// free ones the member joined, each with a subscription record that keeps its status, cancellation and pending plan,
// listed by section (its status, then its plan's kind), beside the bundles the member waits for; device tokens, server logs
// and analytics events are kept as sent. (The member's settings are kept by PeopleRoutes' PUT current_user.)
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object SettingsRoutes {
    fun register(server: StandInServer) {
        val store = server.store

        // The notification settings of the spaces the member joined (none kept here).
        server.route("GET", "networks/{network_id}/current_user/space_notifications") { request ->
            request.member()
            page(JsonArray())
        }

        // Purchases and subscriptions: the summary holds each section's first page and its count; each section's own list
        // (subscriptions and imported ones paged by `page`) holds all of it.
        server.route("GET", "networks/{network_id}/current_user/payments/summary") { request ->
            val member = request.member()
            val sections = sections(store, member)
            JsonObject().apply {
                add("upcoming_charges", summaryPage(upcoming(store, member)))
                for (section in SECTIONS) add(section, summaryPage(sections[section].orEmpty().map { tiny(store, member, it) }))
                add("token_gated", page(JsonArray().apply { Web3AiRoutes.tokenGated(store, member).forEach { b -> add(JsonObject().apply { for (k in listOf("id", "name", "bundle_type")) add(k, b[k]) }) } }))
            }
        }
        for (path in listOf("subscriptions", "subscriptions/imported", "installments", "purchases", "free", "other", "pending", "past_subscriptions"))
            server.route("GET", "networks/{network_id}/current_user/payments/$path") { request ->
                val member = request.member()
                listPage(request, sections(store, member)[path.substringAfter('/')].orEmpty().map { tiny(store, member, it) })
            }
        server.route("GET", "networks/{network_id}/current_user/payments/upcoming_charges") { request ->
            listPage(request, upcoming(store, request.member()))
        }
        server.route("GET", "networks/{network_id}/current_user/payments/bundles/{bundle_id}") { request ->
            purchased(store, request.member(), request.id("bundle_id"))
        }
        // Cancel (cancel_at_period_end) or change plan (pending_plan_id): kept on the subscription.
        server.route("PUT", "networks/{network_id}/current_user/payments/bundles/{bundle_id}") { request ->
            val member = request.member()
            val bundleId = request.id("bundle_id")
            purchased(store, member, bundleId)
            val record = subscription(store, member.get("id").asLong, bundleId)
            request.query("cancel_at_period_end")?.let { record.addProperty("cancel_at_period_end", it.toBoolean()) }
            request.query("pending_plan_id")?.let { planId ->
                val plan = plans(store.get("bundles", bundleId)).firstOrNull { it.get("id").asString == planId }
                    ?: throw StandInServer.Refusal(422, "This plan is not available")
                record.addProperty("pending_plan_id", plan.get("id").asLong)
            }
            purchased(store, member, bundleId)
        }

        // Push: the device token of this installation.
        server.route("PUT", "installation") { request ->
            request.requireToken()
            val token = request.json().get("device_token")?.asString.orEmpty()
            if (token.isBlank()) throw StandInServer.Refusal(422, "Device token can't be blank")
            store.obj("configuration").getAsJsonObject("installation").addProperty("device_token", token)
            store.add("device_tokens", JsonObject().apply { addProperty("device_token", token) })
            JsonObject()
        }

        // Logging and analytics: kept as the app sent them.
        server.route("POST", "logger/logs") { request -> store.add("server_logs", request.json()); JsonObject() }
        server.route("POST", "analytics/events") { request -> store.add("analytics_events", request.json()); JsonObject() }
    }

    /** The member's subscription to a bundle (made on first use, active on the bundle's first plan). */
    fun subscription(store: Store, memberId: Long, bundleId: Long): JsonObject =
        store.all("subscriptions").firstOrNull { it.get("member_id").asLong == memberId && it.get("bundle_id").asLong == bundleId }
            ?: store.add("subscriptions", JsonObject().apply {
                addProperty("member_id", memberId)
                addProperty("bundle_id", bundleId)
                addProperty("status", "active")
                addProperty("cancel_at_period_end", false)
                val now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS)
                addProperty("started_at", now.toString())
                addProperty("created_at", now.toString())
                addProperty("current_period_end", now.plus(30, java.time.temporal.ChronoUnit.DAYS).toString())
            })

    /** The bundles the member holds: the plans a test gave, and those that cost nothing which the member joined. */
    private fun purchases(store: Store, member: JsonObject): List<JsonObject> = store.all("bundles").filter {
        store.holdsPlan(member.get("id").asLong, it.get("id").asLong) || member.getAsJsonArray("joined_bundle_ids")?.contains(it.get("id")) == true
    }

    /** The summary's sections but the upcoming charges and the token-gated bundles (those the member's wallets open). */
    private val SECTIONS = listOf("subscriptions", "imported", "installments", "purchases", "free", "other", "pending", "past_subscriptions")

    /**
     * The member's bundles by section: by the subscription's status (ended, imported), then by its plan (bought on
     * another platform, once, free, in installments, else a subscription); the bundles the member waits for are pending.
     */
    private fun sections(store: Store, member: JsonObject): Map<String, List<JsonObject>> {
        val held = purchases(store, member).filter { plans(it).firstOrNull()?.get("payment_platform")?.asString != "web3" }.groupBy { bundle ->
            val plan = plans(bundle).first()
            val status = subscription(store, member.get("id").asLong, bundle.get("id").asLong).get("status").asString
            when {
                status == "canceled" || status == "archived" -> "past_subscriptions"
                status.startsWith("imported") -> "imported"
                plan.get("payment_platform")?.asString == "apple" -> "other"
                plan.get("interval")?.asString == "one_time" -> "purchases"
                plan.get("amount").asLong <= 0 -> "free"
                (plan.get("installment_count")?.asInt ?: -1) > -1 -> "installments"
                else -> "subscriptions"
            }
        }
        val pending = member.getAsJsonArray("pending_bundle_ids")?.mapNotNull { store.find("bundles", it.asLong) }.orEmpty()
        return held + ("pending" to pending)
    }

    /** A charge is upcoming on each subscription and installment plan that renews: not cancelled, not ended. */
    private fun upcoming(store: Store, member: JsonObject): List<JsonObject> = sections(store, member).let { it["subscriptions"].orEmpty() + it["installments"].orEmpty() }
        .map { subscriptionAnswer(store, member, it) }.filter { !it.get("cancel_at_period_end").asBoolean }

    private fun plans(bundle: JsonObject): List<JsonObject> = bundle.getAsJsonArray("plans")?.map { it.asJsonObject }.orEmpty()

    private fun tiny(store: Store, member: JsonObject, bundle: JsonObject) = JsonObject().apply {
        for (key in listOf("id", "name", "bundle_type")) add(key, bundle.get(key))
        add("avatar_urls", JsonArray())
        addProperty("is_past_due", bundle in purchases(store, member) && subscription(store, member.get("id").asLong, bundle.get("id").asLong).get("status").asString == "past_due")
    }

    /** A bundle the member holds or waits for, with its plans and (one she holds) its subscription; 404 for one the member doesn't hold. */
    private fun purchased(store: Store, member: JsonObject, bundleId: Long): JsonObject {
        val bundle = (purchases(store, member) + sections(store, member)["pending"].orEmpty()).firstOrNull { it.get("id").asLong == bundleId }
            ?: throw StandInServer.Refusal(404, "You have no purchase of this bundle")
        val plans = plans(bundle)
        return bundle.deepCopy().apply {
            add("plans", page(JsonArray().apply { plans.forEach { add(it) } }))
            add("all_plans", JsonArray().apply { plans.forEach { add(it) } })
            add("products", page(store.list(MembershipRoutes.products(store, bundleId))))
            if (bundle in purchases(store, member)) add("subscription", subscriptionAnswer(store, member, bundle))
        }
    }

    /** The member's subscription to [bundle] as the app reads one: its status, period, plan (charged its amount) and pending plan. */
    private fun subscriptionAnswer(store: Store, member: JsonObject, bundle: JsonObject): JsonObject {
        val record = subscription(store, member.get("id").asLong, bundle.get("id").asLong)
        val plans = plans(bundle)
        return JsonObject().apply {
            addProperty("id", record.get("id").asLong)
            add("bundle_id", bundle.get("id"))
            add("status", record.get("status"))
            for (key in listOf("cancel_at_period_end", "started_at", "created_at", "current_period_end")) add(key, record.get(key))
            add("plan", plans.firstOrNull() ?: JsonObject())
            add("amount", plans.firstOrNull()?.get("amount"))
            record.get("pending_plan_id")?.let { id -> add("pending_plan", plans.first { it.get("id") == id }) }
        }
    }

    private fun page(items: JsonArray) = JsonObject().apply { add("items", items); addProperty("total_count", items.size()) }

    /** A section's first page in the summary: its first three, and how many it holds. */
    private fun summaryPage(items: List<JsonObject>) = JsonObject().apply { add("items", JsonArray().apply { items.take(3).forEach { add(it) } }); addProperty("total_count", items.size) }

    /** A section's list: the page asked for (20 a page), or all of it when no page is asked for. */
    private fun listPage(request: StandInServer.Request, items: List<JsonObject>) =
        ContentRoutes.page(request, items, if (request.query("page") == null) items.size.coerceAtLeast(1) else 20)
}
