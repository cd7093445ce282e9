package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName

/**
 * One chosen answer of a dropdown custom field as sent to the server: an existing segment by
 * [id], or a new ad-hoc answer by [title] (the other stays null and is left out).
 */
class SegmentBody(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("title") val title: String? = null,
)
