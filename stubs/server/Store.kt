// The server stand-in's memory (see StandInServer): the seed's records by kind, what the app sends, the tokens it
// issued and the plans that a test's own call gives a member. It sells nothing: no member holds a paid plan else.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID

class Store(seed: JsonObject) {
    /** Records by kind ("networks", "members", "spaces", "posts", ...), each with a numeric "id". */
    private val kinds = mutableMapOf<String, MutableList<JsonObject>>()
    /** Single objects of the seed ("configuration", ...). */
    private val objects = mutableMapOf<String, JsonObject>()
    private val memberTokens = mutableMapOf<String, Long>()
    private val appTokens = mutableSetOf<String>()
    private val plans = mutableSetOf<Pair<Long, Long>>()
    private var lastId = 10_000L

    init {
        for ((key, value) in seed.entrySet()) when {
            value.isJsonArray -> kinds[key] = java.util.concurrent.CopyOnWriteArrayList(value.asJsonArray.map { it.asJsonObject })
            value.isJsonObject -> objects[key] = value.asJsonObject
        }
    }

    fun all(kind: String): MutableList<JsonObject> = kinds.getOrPut(kind) { java.util.concurrent.CopyOnWriteArrayList() }
    fun find(kind: String, id: Long): JsonObject? = all(kind).firstOrNull { it.get("id")?.asLong == id }
    /** The record, or a 404 refusal naming what is missing. */
    fun get(kind: String, id: Long): JsonObject = find(kind, id) ?: throw StandInServer.Refusal(404, "No such ${kind.removeSuffix("s")}: $id")
    fun where(kind: String, field: String, value: Any): List<JsonObject> = all(kind).filter { it.get(field)?.takeIf { e -> !e.isJsonNull }?.asString == value.toString() }
    /** Keeps [record] under [kind], giving it a new id when it has none; answers the record. */
    fun add(kind: String, record: JsonObject): JsonObject {
        if (!record.has("id")) record.addProperty("id", nextId())
        all(kind) += record
        return record
    }
    fun remove(kind: String, id: Long): Boolean = all(kind).removeIf { it.get("id")?.asLong == id }
    fun nextId(): Long = ++lastId
    fun obj(key: String): JsonObject = objects.getOrPut(key) { JsonObject() }

    /** A member as the app sees one: the record without the password the store signs in with. */
    fun public(member: JsonObject): JsonObject = member.deepCopy().apply { remove("password") }
    fun list(records: List<JsonObject>): JsonArray = JsonArray().apply { records.forEach { add(it) } }

    fun issueAppToken(): String = "app-" + UUID.randomUUID().also { appTokens += "app-$it" }
    fun issueMemberToken(memberId: Long): String = ("mem-" + UUID.randomUUID()).also { memberTokens[it] = memberId }
    fun revoke(token: String?) { memberTokens.remove(token); appTokens.remove(token) }
    fun isIssued(token: String?): Boolean = token != null && (token in appTokens || token in memberTokens)
    fun memberOfToken(token: String?): JsonObject? = memberTokens[token]?.let { find("members", it) }
    /** The members signed in here: those holding a member token the store issued. */
    fun signedInMembers(): List<JsonObject> = memberTokens.values.distinct().mapNotNull { find("members", it) }

    /** Gives a member a plan; only a test's own call does (the stand-in takes no payment). */
    fun grantPlan(memberId: Long, bundleId: Long) { plans += memberId to bundleId }
    fun holdsPlan(memberId: Long, bundleId: Long): Boolean = (memberId to bundleId) in plans

    companion object {
        /** A store holding a fresh copy of seed.json (beside this file, on the test classpath). */
        fun fromSeed(): Store {
            val text = Store::class.java.getResourceAsStream("/seed.json")!!.readBytes().toString(Charsets.UTF_8)
            return Store(JsonParser.parseString(text).asJsonObject)
        }
    }
}
