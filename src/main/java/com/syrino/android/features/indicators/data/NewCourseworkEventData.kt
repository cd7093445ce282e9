package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName

/**
 * Payload of the realtime "new_coursework" event.
 */
class NewCourseworkEventData {
    @SerializedName("space_id")
    var spaceId: Long = -1
}
