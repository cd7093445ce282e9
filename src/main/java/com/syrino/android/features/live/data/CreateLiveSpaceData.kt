/*
 * Wraps the live space record returned on creation; it is empty exactly when that space has no
 * positive id.
 */
package com.syrino.android.features.live.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The live space just created.
 */
class CreateLiveSpaceData : JsonData() {
    @SerializedName("live_space")
    @JvmField var liveSpace = LiveSpaceData()

    override fun isEmpty(): Boolean = liveSpace.isEmpty()
}
