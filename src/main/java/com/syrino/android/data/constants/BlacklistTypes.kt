package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * Why a member hid a post: muted, or marked as not interesting.
 */
enum class BlacklistTypes {
    @SerializedName(value = "mute", alternate = ["MUTE"])
    MUTE,
    @SerializedName(value = "not_interesting", alternate = ["NOT_INTERESTING"])
    NOT_INTERESTING,
}
