package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * Where a user's account stands in the network, as the server reports it in "onboarding_status".
 */
enum class OnboardingStatus {
    @SerializedName("member")
    MEMBER,
    @SerializedName("banned")
    BANNED,
    @SerializedName("removed")
    REMOVED,
}
