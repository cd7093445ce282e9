package com.syrino.android.features.payments.constants

import com.google.gson.annotations.SerializedName

/**
 * Where a purchased bundle's access gates (questions, host approval) stand for the member.
 */
enum class GatesStatus {
    @SerializedName("pending") PENDING,
    @SerializedName("approved") APPROVED,
    @SerializedName("rejected") REJECTED,
}
