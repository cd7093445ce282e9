package com.syrino.android.features.onboarding.internal.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData

/**
 * The member's progress towards a bundle: which gates (profile questions, host approval) the
 * bundle has, whether the questions are answered, the invite request's state and the chosen plan.
 */
class InternalMembershipStatusData : JsonData() {
    @SerializedName("bundle")
    @JvmField var bundle: BundleData = BundleData()

    @SerializedName("plan_id")
    @JvmField var planId: Long = -1L

    @SerializedName("approval_gate_required")
    @JvmField var approvalGateRequired: Boolean = false

    @SerializedName("profile_questions_gate_required")
    @JvmField var profileQuestionsGateRequired: Boolean = false

    @SerializedName("profile_questions_answered")
    @JvmField var profileQuestionsAnswered: Boolean = false

    @SerializedName("invite_request")
    @JvmField var inviteRequest: RequestAccessStatusData = RequestAccessStatusData()

    override fun isEmpty(): Boolean = bundle.isEmpty()
}
