/*
 * Log entry that a realtime promotion notice arrived, identified by that message's uuid; empty
 * until set.
 */
package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

class RealtimePromotionAcknowledgmentBody : LivestreamLogBody("realtime_promotion_acknowledgment") {
    @SerializedName("realtime_message_uuid")
    var realtimeMessageUuid: String = ""
}
