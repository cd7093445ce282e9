package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * How much live broadcasting the network has used of its plan's allowance.
 */
class LiveSpaceUsageData : JsonData() {
    @SerializedName("minutes_used")
    @JvmField var minutesUsed: Int = 0

    @SerializedName("minutes_allowed")
    @JvmField var minutesAllowed: Int = 0

    override fun isEmpty(): Boolean = false
}
