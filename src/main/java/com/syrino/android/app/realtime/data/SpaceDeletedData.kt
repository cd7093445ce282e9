package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName

/** Realtime payload: a space was deleted. */
class SpaceDeletedData {
    @SerializedName("space_id")
    var spaceId: Long = -1L
}
