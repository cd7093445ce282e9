package com.syrino.android.data.json.body

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials

/**
 * Request for a user token: with email and password, with a token from an outside sign-in
 * (Google, Facebook, SSO), or by trading a mobile user access token from a magic link. [signUp]
 * marks a new account made with outside credentials.
 */
class UserAccessTokenBody private constructor(
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("external_token")
    val externalToken: String? = null,
    @SerializedName("google_credential")
    val googleCredential: String? = null,
    @SerializedName("facebook_credential")
    val facebookCredential: String? = null,
    @SerializedName("mobile_user_access_token")
    val mobileUserAccessToken: String? = null,
    @SerializedName("sign_up")
    val signUp: Boolean? = null,
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun createFromCredentials(credentials: ExternalUserCredentials, signUp: Boolean = false): UserAccessTokenBody =
            UserAccessTokenBody(
                email = credentials.email.ifBlank { null },
                password = credentials.password.ifBlank { null },
                externalToken = credentials.externalToken.ifBlank { null },
                googleCredential = credentials.googleCredential.ifBlank { null },
                facebookCredential = credentials.facebookCredential.ifBlank { null },
                mobileUserAccessToken = credentials.mobileUserAccessToken.ifBlank { null },
                signUp = signUp.takeIf { it },
            )

        @JvmStatic
        fun createFromMobileUserAccessToken(muat: String): UserAccessTokenBody =
            UserAccessTokenBody(mobileUserAccessToken = muat)
    }
}
