package com.syrino.android.features.live.logging.body

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type

/**
 * One entry of a live space's livestream log: what happened, when, and on which platform; each kind of entry adds its
 * own fields (such as the attendee asked on stage), written as the kind it is though the request declares this class.
 */
@JsonAdapter(LivestreamLogBody.AsItsKind::class)
open class LivestreamLogBody(
    @SerializedName("event") val event: String,
) {
    @SerializedName("platform")
    val platform: String = "android"

    @SerializedName("occurred_at")
    val occurredAt: Long = System.currentTimeMillis()

    class AsItsKind : JsonSerializer<LivestreamLogBody> {
        override fun serialize(src: LivestreamLogBody, type: Type, context: JsonSerializationContext): JsonElement =
            Gson().toJsonTree(src, src.javaClass)
    }
}
