package com.syrino.android.presenters.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.syrino.android.data.json.PostData
import java.lang.reflect.Type

/**
 * Gson adapter of posts. The server sends null for a post's missing fields; read as is, those
 * nulls would land in fields the app treats as never null. Null members are therefore dropped
 * before the post is read, so each such field keeps its default value. Writing is plain.
 */
class PostDataSerializer : JsonDeserializer<PostData>, JsonSerializer<PostData> {
    private val gson = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): PostData? {
        if (json.isJsonNull) return null
        val cleaned = if (json.isJsonObject) withoutNulls(json.asJsonObject) else json
        // An event post is read as the event it is (EventCard and Post read their post as EventData)
        val event = cleaned.isJsonObject && cleaned.asJsonObject["type"]?.takeIf { it.isJsonPrimitive }?.asString == "event"
        return gson.fromJson(cleaned, if (event) com.syrino.android.data.json.EventData::class.java else typeOfT)
    }

    override fun serialize(src: PostData, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        gson.toJsonTree(src, typeOfSrc)

    private fun withoutNulls(source: JsonObject): JsonObject {
        val result = JsonObject()
        for ((key, value) in source.entrySet()) {
            if (!value.isJsonNull) result.add(key, value)
        }
        return result
    }
}
