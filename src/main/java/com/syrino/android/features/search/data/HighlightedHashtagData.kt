package com.syrino.android.features.search.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A hashtag the hosts of a space put forward.
 */
class HighlightedHashtagData : JsonData() {
    @SerializedName("id")
    @JvmField
    var id: Long = -1

    @SerializedName("text")
    @JvmField
    var text: String = ""

    override fun isEmpty(): Boolean = text.isBlank()
}
