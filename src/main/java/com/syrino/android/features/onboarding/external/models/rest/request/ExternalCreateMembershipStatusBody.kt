/*
 * Gson request body for creating a membership status, serialized under the snake_case keys given
 * by @SerializedName.
 */
package com.syrino.android.features.onboarding.external.models.rest.request

import com.google.gson.annotations.SerializedName

/**
 * Only the bundle and plan ids are required; auto-buy defaults to true and both tokens default to
 * null.
 */
data class ExternalCreateMembershipStatusBody(
        @SerializedName("bundle_id")
        val bundleId: Long,
        @SerializedName("plan_id")
        val planId: Long,
        @SerializedName("auto_buy_on_bundle_approval")
        val autoBuyOnBundleApproval: Boolean = true,
        @SerializedName("bundle_invite_token")
        val bundleInviteToken: String? = null,
        @SerializedName("bundle_token")
        val bundleToken: String? = null
)
