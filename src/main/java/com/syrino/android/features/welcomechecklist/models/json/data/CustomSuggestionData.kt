package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.flexspaces.data.SolmeBexData

/**
 * A suggestion a host wrote for their own space, shown with that space's avatar and name.
 */
class CustomSuggestionData : SuggestionData() {
    @SerializedName("flex_space")
    @JvmField
    var solmeBex: SolmeBexData = SolmeBexData()
}
