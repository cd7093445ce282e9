/*
 * Request body for creating a membership status. Gson serializes it with snake_case keys: the
 * bundle and plan ids, auto-buy defaulting to true, and two optional tokens defaulting to null.
 */
package com.syrino.android.features.onboarding.internal.models.rest.request

import com.google.gson.annotations.SerializedName

data class InternalCreateMembershipStatusBody(
	@SerializedName( "bundle_id" ) val bundleId: Long,
	@SerializedName( "plan_id" ) val planId: Long,
	@SerializedName( "auto_buy_on_bundle_approval" ) val autoBuyOnBundleApproval: Boolean = true,
	@SerializedName("bundle_invite_token") val bundleInviteToken: String? = null,
	@SerializedName("bundle_token") val bundleToken: String? = null,
)
