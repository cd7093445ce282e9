/*
 * Gson-mapped JSON holding a position_map from id to position; empty when the map has no entries.
 */
package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

import kotlin.jvm.JvmField

class PositionMapData : JsonData()
{
    @JvmField @SerializedName("position_map") var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean = positionMap.isEmpty()
}
