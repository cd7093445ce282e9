/*
 * Log entry for the server's reply to a promotion, with the attendee id.
 */
package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

class ApiResponsePromotionSentBody : LivestreamLogBody("api_response_promotion_sent") {
    @SerializedName("attendee_id")
    var attendeeId: Long = -1
        /**
         * Renamed on the JVM so the generated setter does not clash with setAttendeeId below.
         */
        @JvmName("assignAttendeeId") set

    fun setAttendeeId(id: Long) {
        attendeeId = id
    }
}
