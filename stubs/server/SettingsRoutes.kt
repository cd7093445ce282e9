// The server stand-in's routes of the part settings and services (shared/jobs.md); see StandInServer.
// Purchases are the bundles whose plan a test's own store.grantPlan gave the member (the stand-in sells nothing),
// each with a subscription record that keeps its status, cancellation and pending plan; device tokens, server logs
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

        // Purchases and subscriptions.
        server.route("GET", "networks/{network_id}/current_user/payments/summary") { request ->
            val member = request.member()
            val bought = purchases(store, member).map { tiny(store, member, it) }
            JsonObject().apply {
                add("subscriptions", page(JsonArray().apply { bought.forEach { add(it) } }))
                for (section in listOf("upcoming_charges", "imported", "installments", "purchases", "free", "other",
                    "pending", "past_subscriptions")) add(section, page(JsonArray()))
                add("token_gated", page(JsonArray().apply { Web3AiRoutes.tokenGated(store, member).forEach { b -> add(JsonObject().apply { for (k in listOf("id", "name", "bundle_type")) add(k, b[k]) }) } }))
            }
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

    private fun purchases(store: Store, member: JsonObject): List<JsonObject> =
        store.all("bundles").filter { store.holdsPlan(member.get("id").asLong, it.get("id").asLong) }

    private fun plans(bundle: JsonObject): List<JsonObject> = bundle.getAsJsonArray("plans")?.map { it.asJsonObject }.orEmpty()

    private fun tiny(store: Store, member: JsonObject, bundle: JsonObject) = JsonObject().apply {
        for (key in listOf("id", "name", "bundle_type")) add(key, bundle.get(key))
        add("avatar_urls", JsonArray())
        addProperty("is_past_due", subscription(store, member.get("id").asLong, bundle.get("id").asLong).get("status").asString == "past_due")
    }

    /** A bundle the member holds, with its plans and subscription; 404 for one the member doesn't hold. */
    private fun purchased(store: Store, member: JsonObject, bundleId: Long): JsonObject {
        val bundle = purchases(store, member).firstOrNull { it.get("id").asLong == bundleId }
            ?: throw StandInServer.Refusal(404, "You have no purchase of this bundle")
        val record = subscription(store, member.get("id").asLong, bundleId)
        val plans = plans(bundle)
        return bundle.deepCopy().apply {
            add("plans", page(JsonArray().apply { plans.forEach { add(it) } }))
            add("all_plans", JsonArray().apply { plans.forEach { add(it) } })
            add("subscription", JsonObject().apply {
                addProperty("id", record.get("id").asLong)
                addProperty("bundle_id", bundleId)
                add("status", record.get("status"))
                for (key in listOf("cancel_at_period_end", "started_at", "created_at", "current_period_end")) add(key, record.get(key))
                add("plan", plans.firstOrNull() ?: JsonObject())
                record.get("pending_plan_id")?.let { id -> add("pending_plan", plans.first { it.get("id") == id }) }
            })
        }
    }

    private fun page(items: JsonArray) = JsonObject().apply { add("items", items); addProperty("total_count", items.size()) }
}
