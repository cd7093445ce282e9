package com.syrino.android.features.welcomechecklist.models.json.body

import com.google.gson.annotations.SerializedName

/**
 * Marks the checklist item [itemId] as done or not done.
 */
class WelcomeChecklistItemBody(
    @SerializedName("item_id")
    val itemId: Long,
    @SerializedName("completed")
    val completed: Boolean,
)
