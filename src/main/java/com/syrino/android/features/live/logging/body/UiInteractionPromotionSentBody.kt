/*
 * Log entry for a promotion sent from the interface, naming the invited attendee; -1 until set.
 */
package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

class UiInteractionPromotionSentBody : LivestreamLogBody("ui_interaction_promotion_sent") {
    @SerializedName("attendee_id")
    var attendeeId: Long = -1
}
