package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A custom field by id and title only, as the network names its primary custom field.
 */
open class CustomFieldThinData : JsonData() {
    @SerializedName("id")
    @JvmField var id: Long = 0

    @SerializedName("title")
    @JvmField var title: String = ""

    override fun isEmpty(): Boolean = id == 0L
}
