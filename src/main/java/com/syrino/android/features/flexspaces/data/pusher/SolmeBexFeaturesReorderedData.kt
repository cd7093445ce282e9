/*
 * Gson-mapped payload carrying an id, a type string and a map from Long ids to Int positions; it
 * counts as empty until a non-negative id is read.
 */
package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class SolmeBexFeaturesReorderedData : JsonData() {
    @SerializedName(value = "id")
    var spaceId: Long = -1

    @SerializedName(value = "type")
    var spaceType: String = ""

    @SerializedName(value = "position_map")
    var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean {
        return spaceId < 0L
    }
}
