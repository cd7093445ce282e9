/*
 * Log entry for a promotion request sent to the server, naming the attendee; -1 until set.
 */
package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

class ApiRequestPromotionSentBody : LivestreamLogBody("api_request_promotion_sent") {
    @SerializedName("attendee_id")
    var attendeeId: Long = -1
}
