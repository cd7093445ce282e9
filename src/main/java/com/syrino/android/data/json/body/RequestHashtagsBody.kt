package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * Text to suggest hashtags for.
 */
class RequestHashtagsBody(
    @SerializedName("text")
    val text: String,
)
