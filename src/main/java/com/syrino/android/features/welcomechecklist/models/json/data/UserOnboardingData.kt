package com.syrino.android.features.welcomechecklist.models.json.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Onboarding steps the user went through, kept on the server with the user.
 */
class UserOnboardingData : Serializable {
    @SerializedName("auto_join_coachmark_dismissed")
    var isAutoJoinCoachmarkDismissed: Boolean = false

    @SerializedName("used_intercom")
    var usedIntercom: Boolean = false

    @SerializedName("welcome_checklist_complete")
    var isWelcomeChecklistComplete: Boolean = false
}
