package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * Something the member is invited to do, e.g. "Complete your profile"; [actionUrl] is the deep
 * link that does it.
 */
open class SuggestionData : JsonData() {
    @SerializedName("id")
    @JvmField
    var id: String = ""

    @SerializedName("title")
    @JvmField
    var title: String = ""

    @SerializedName("action_url")
    @JvmField
    var actionUrl: String = ""

    override fun isEmpty(): Boolean = title.isBlank() && actionUrl.isBlank()
}
