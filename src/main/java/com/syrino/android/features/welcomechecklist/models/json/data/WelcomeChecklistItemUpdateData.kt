package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The member's checklist progress after an item was checked or unchecked.
 */
class WelcomeChecklistItemUpdateData : JsonData() {
    @SerializedName("total_count")
    @JvmField
    var totalCount: Int = 0

    @SerializedName("total_completed_count")
    @JvmField
    var totalCompletedCount: Int = 0

    override fun isEmpty(): Boolean = totalCount == 0
}
