package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.features.mfa.data.MFATotpSetup
import kotlin.jvm.JvmField

/**
 * A user token the server issued, and whether multi-factor authentication must be passed (or set
 * up) before the session may be used.
 */
class UserTokenData : JsonData()
{
  @SerializedName("user_token")
  @JvmField
  var tokenString: String = ""

  @SerializedName("mfa_required")
  @JvmField
  var mfaRequired: Boolean = false

  @SerializedName("mfa_totp_setup")
  @JvmField
  var mfaTotpSetup: MFATotpSetup = MFATotpSetup()

  override fun isEmpty(): Boolean = tokenString.isBlank()
}
