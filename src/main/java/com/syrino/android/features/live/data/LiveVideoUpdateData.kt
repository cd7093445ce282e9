package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime notice about a live space's broadcast (it stopped, for one).
 */
class LiveVideoUpdateData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = -1

    override fun isEmpty(): Boolean = id <= 0
}
