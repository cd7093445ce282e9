/*
 * The private constructor is called only by create, which copies the sign-up fields from the
 * credentials and, when a network registration is given, that network's name and categories. Blank
 * invite and referral tokens become null, and so do the three network fields when no network is
 * passed.
 */
package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

/**
 * Sign-up request: the new user's name and credentials and, when the user also creates a network,
 * that network's name and creator categories.
 */
class UserBody private constructor(
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("invite_token")
    val inviteToken: String?,
    @SerializedName("referral_token")
    val referralToken: String?,
    @SerializedName("network_name")
    val networkName: String?,
    @SerializedName("creator_category_ids")
    val creatorCategoryIds: List<String>?,
    @SerializedName("custom_creator_category")
    val customCreatorCategory: String?,
) {
    companion object {
        /**
         * Example: an invite token of "" and a null network give null inviteToken, networkName,
         * creatorCategoryIds and customCreatorCategory. First name, last name, email and password
         * are copied as they are, even when blank.
         */
        @JvmStatic
        fun create(user: ExternalUserCredentials, network: ExternalNetworkRegistration?): UserBody = UserBody(
            firstName = user.firstName,
            lastName = user.lastName,
            email = user.email,
            password = user.password,
            inviteToken = user.inviteToken.ifBlank { null },
            referralToken = user.referralToken.ifBlank { null },
            networkName = network?.name,
            creatorCategoryIds = network?.creatorCategoryIds,
            customCreatorCategory = network?.customCreatorCategory,
        )
    }
}
