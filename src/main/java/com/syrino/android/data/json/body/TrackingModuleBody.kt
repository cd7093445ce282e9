package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * The UTM parameters a link that opened the app carried, kept to report where a user came from.
 */
class TrackingModuleBody(
    @SerializedName("utm_source")
    val source: String = "",
    @SerializedName("utm_medium")
    val medium: String = "",
    @SerializedName("utm_campaign")
    val campaign: String = "",
    @SerializedName("utm_term")
    val term: String = "",
    @SerializedName("utm_content")
    val content: String = "",
)
