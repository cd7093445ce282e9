package com.syrino.android.features.onboarding.models.rest.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * State of the member's request to access a private network: "pending", "approved" or
 * "rejected", with the host's reason when rejected.
 */
class RequestAccessStatusData : JsonData() {
    @SerializedName("status")
    @JvmField var status: String = ""

    @SerializedName("rejection_reason")
    @JvmField var rejectionReason: String = ""

    override fun isEmpty(): Boolean = status.isEmpty()
}
