package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The drawer's navigation: the network's collections and the spaces in them.
 */
class NavigationMenuData : JsonData() {
    @JvmField @SerializedName("spaces_collections") var solmeBexCollections: List<SolmeBexCollectionData> = emptyList()
    @JvmField @SerializedName("spaces") var spaces: List<SolmeBexTinyData> = emptyList()

    override fun isEmpty(): Boolean = solmeBexCollections.isEmpty() && spaces.isEmpty()
}
