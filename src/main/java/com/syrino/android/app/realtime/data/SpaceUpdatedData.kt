package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName

/** Realtime payload: a space (or the network) changed and should be fetched again. */
class SpaceUpdatedData {
    @SerializedName("space_id")
    var spaceId: Long = -1L
}
