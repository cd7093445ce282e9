/*
 * Gson-mapped JSON record for a collection: id, name, position, counts, visibility and feature
 * switches keyed by name; open for subclasses.
 */
package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

import kotlin.jvm.JvmField

open class SolmeBexCollectionData : JsonData() {
    @JvmField @SerializedName("id") var id: Long = -1
    @JvmField @SerializedName("name") var name: String = String.empty()
    @JvmField @SerializedName("position") var position: Int = -1
    @JvmField @SerializedName("space_count") var spaceCount: Int = 0
    @JvmField @SerializedName("member_space_count") var memberSpaceCount: Int = 0
    @JvmField @SerializedName("visible_to_members") var isVisibleToMembers: Boolean = true
    @JvmField @SerializedName("enabled_features") var enabledFeatures: Map<String, Boolean> = emptyMap()

    /**
     * Any id of zero or below, including the -1 default when JSON omits id, counts as empty.
     */
    override fun isEmpty(): Boolean = id <= 0
}
