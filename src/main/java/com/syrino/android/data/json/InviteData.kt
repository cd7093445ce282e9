package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * An invitation a deep link carried: its token and whether it lets the invitee skip paying for the
 * network.
 */
class InviteData : JsonData()
{
  @SerializedName("token")
  @JvmField
  var token: String = ""

  @SerializedName("skip_network_payment")
  @JvmField
  var skipNetworkPayment: Boolean = false

  override fun isEmpty(): Boolean = token.isBlank()
}
