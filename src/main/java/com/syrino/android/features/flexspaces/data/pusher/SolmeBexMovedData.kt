package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Realtime notice that a space moved from one collection to another.
 */
class SolmeBexMovedData : JsonData() {
    @SerializedName(value = "space_id")
    var spaceId: Long = -1

    @SerializedName(value = "old_spaces_collection_id")
    var oldCollectionId: Long = -1

    @SerializedName(value = "new_spaces_collection_id")
    var newCollectionId: Long = -1

    override fun isEmpty(): Boolean = spaceId < 0L
}
