package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName

/**
 * A diagnostic log line sent to the server, under a label that groups it.
 */
class ServerLogBody(
    @SerializedName("label")
    val label: String,
    @SerializedName("message")
    val message: String,
)
