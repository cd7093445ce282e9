package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData
import kotlin.jvm.JvmField

/**
 * The network (community) the user just created, with the user's token for it.
 */
class CommunityCreationData : JsonData()
{
  @SerializedName("community")
  @JvmField
  var community: NetworkData = NetworkData()

  /** The user as the new network's host. */
  @SerializedName("user")
  @JvmField
  var user: UserData = UserData()

  @SerializedName("user_token")
  @JvmField
  var userToken: String = ""

  override fun isEmpty(): Boolean = community.isEmpty()
}
