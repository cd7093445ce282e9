package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A page of the welcome checklist with the member's progress through all of it.
 */
class WelcomeChecklistData : JsonData() {
    @SerializedName("items")
    @JvmField
    var items: List<WelcomeChecklistItemData> = ArrayList()

    @SerializedName("total_count")
    @JvmField
    var totalCount: Int = 0

    @SerializedName("total_completed_count")
    @JvmField
    var totalCompletedCount: Int = 0

    @SerializedName("has_more")
    @JvmField
    var hasMore: Boolean = false

    override fun isEmpty(): Boolean = items.isEmpty()
}
