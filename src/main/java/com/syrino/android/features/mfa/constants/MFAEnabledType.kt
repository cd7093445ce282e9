package com.syrino.android.features.mfa.constants

import com.google.gson.annotations.SerializedName

/**
 * Who in a network must use two-factor authentication.
 */
enum class MFAEnabledType {
    @SerializedName("none") NONE,
    @SerializedName("hosts") HOSTS,
    @SerializedName("hosts_and_moderators") HOSTS_AND_MODERATORS,
    @SerializedName("all") ALL,
}
