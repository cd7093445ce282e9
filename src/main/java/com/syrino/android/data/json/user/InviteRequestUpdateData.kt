package com.syrino.android.data.json.user

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import kotlin.jvm.JvmField

/**
 * Realtime event: the hosts answered the user's request to join ("approved" or "rejected"). An
 * approval also says whether it was for a private space or for a paid one.
 */
class InviteRequestUpdateData : JsonData()
{
  @SerializedName("status")
  @JvmField
  var status: String = ""

  @SerializedName("space_id")
  @JvmField
  var spaceId: Long = -1L

  @SerializedName("is_private_host_approval")
  @JvmField
  var isPrivateHostApproval: Boolean = false

  @SerializedName("is_paid_host_approval")
  @JvmField
  var isPaidHostApproval: Boolean = false

  val isAccepted: Boolean
    get() = status == STATUS_APPROVED

  override fun isEmpty(): Boolean = status.isBlank()

  companion object
  {
    const val STATUS_APPROVED = "approved"
    const val STATUS_REJECTED = "rejected"
  }
}
