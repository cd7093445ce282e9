package com.syrino.android.data.json.body

import android.os.Build
import com.google.gson.annotations.SerializedName

/**
 * The device the app runs on, sent when the app asks for its application token.
 */
class UserInfoBody {
    @SerializedName("platform")
    val platform: String = "android"

    @SerializedName("os_version")
    val osVersion: String = Build.VERSION.RELEASE ?: ""

    @SerializedName("device_model")
    val deviceModel: String = "${Build.MANUFACTURER} ${Build.MODEL}"
}
