package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

/**
 * One entry of a live space's livestream log: what happened, when, and on which platform.
 */
open class LivestreamLogBody(
    @SerializedName("event") val event: String,
) {
    @SerializedName("platform")
    val platform: String = "android"

    @SerializedName("occurred_at")
    val occurredAt: Long = System.currentTimeMillis()
}
