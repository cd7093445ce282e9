package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * The link a member shares to invite people, which credits them for whoever joins through it.
 */
class ReferralLinkData : JsonData()
{
  @SerializedName("referral_link")
  @JvmField
  var referralLink: String = ""

  override fun isEmpty(): Boolean = referralLink.isBlank()
}
