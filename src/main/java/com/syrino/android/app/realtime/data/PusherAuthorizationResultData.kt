package com.syrino.android.app.realtime.data

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * The authorization of one channel: [data] is the JSON object Pusher needs to subscribe ("auth",
 * and for presence channels "channel_data"); anything else means the channel was refused.
 */
class PusherAuthorizationResultData {
    @SerializedName("status")
    var status: Int = 0

    @SerializedName("data")
    var data: JsonElement? = null
}
