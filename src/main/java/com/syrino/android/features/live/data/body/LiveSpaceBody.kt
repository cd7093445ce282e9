package com.syrino.android.features.live.data.body

import com.google.gson.annotations.SerializedName

/**
 * A new live space: its name, description and the shape of its video.
 */
class LiveSpaceBody(
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String = "",
    @SerializedName("aspect_ratio") val aspectRatio: Float = 0f,
)
