package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A gift the network offers: its name, picture and price in points; position orders the list.
 */
class GiftDefinitionData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = -1

    @SerializedName("name")
    @JvmField var name: String = ""

    @SerializedName("avatar_url")
    @JvmField var avatarUrl: String = ""

    @SerializedName("cost_in_points")
    @JvmField var costInPoints: Int = 0

    @SerializedName("position")
    @JvmField var position: Int = 0

    override fun isEmpty(): Boolean = id <= 0
}
