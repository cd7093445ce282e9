package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * One navigation tab of a space: which feature it opens, its label and its place in the tab row.
 */
class FeatureTabData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = -1

    @SerializedName("feature")
    @JvmField var feature: OwnableSpaceFeature? = null

    @SerializedName("display_name")
    @JvmField var displayName: String = ""

    @SerializedName("position")
    @JvmField var position: Int = -1

    override fun isEmpty(): Boolean = id <= 0
}
