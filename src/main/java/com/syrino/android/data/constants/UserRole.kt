package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * The staff role a user holds in a space.
 */
enum class UserRole {
    @SerializedName("host")
    HOST,
    @SerializedName("moderator")
    MODERATOR,
    @SerializedName("contributor")
    CONTRIBUTOR,
}
