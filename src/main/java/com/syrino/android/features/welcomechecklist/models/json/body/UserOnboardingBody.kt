/*
 * The two onboarding flags sent to the server, built from UserOnboardingData.
 */
package com.syrino.android.features.welcomechecklist.models.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.welcomechecklist.models.json.data.UserOnboardingData

/**
 * The user's onboarding data as sent when the user is saved.
 */
class UserOnboardingBody private constructor(
    @SerializedName("auto_join_coachmark_dismissed")
    val autoJoinCoachmarkDismissed: Boolean,
    @SerializedName("used_intercom")
    val usedIntercom: Boolean,
) {
    companion object {
        /**
         * Copies only the coachmark and intercom flags. The data's isWelcomeChecklistComplete is
         * not carried.
         */
        @JvmStatic
        fun create(data: UserOnboardingData): UserOnboardingBody =
            UserOnboardingBody(data.isAutoJoinCoachmarkDismissed, data.usedIntercom)
    }
}
