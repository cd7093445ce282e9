package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * An invitation a deep link carried: its token, its recipient and role, and whether it lets the
 * invitee skip paying for the network.
 */
class InviteData : JsonData()
{
  @SerializedName("token")
  @JvmField
  var token: String = ""

  @SerializedName("skip_network_payment")
  @JvmField
  var skipNetworkPayment: Boolean = false

  /** Who the invitation was sent to, to fill in the sign-up form. */
  @SerializedName("recipient_first_name")
  @JvmField
  var recipientFirstName: String = ""

  @SerializedName("recipient_last_name")
  @JvmField
  var recipientLastName: String = ""

  @SerializedName("recipient_email")
  @JvmField
  var recipientEmail: String = ""

  /** The role the invitee gets on joining ("member", "moderator", "host"). */
  @SerializedName("role")
  @JvmField
  var role: String = ""

  override fun isEmpty(): Boolean = token.isBlank()
}
