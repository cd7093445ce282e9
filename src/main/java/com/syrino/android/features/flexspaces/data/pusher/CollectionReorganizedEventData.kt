/*
 * Gson-mapped payload carrying a collection id and a map from Long ids to Int positions, treated
 * as empty while the id stays negative.
 */
package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class CollectionReorganizedEventData : JsonData() {
    @SerializedName(value = "spaces_collection_id")
    var collectionId: Long = -1

    @SerializedName(value = "position_map")
    var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean {
        return collectionId < 0L
    }
}
