package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.User
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

/**
 * A cheer (like) on a post: who gave it and when.
 */
class CheerData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  @SerializedName("user")
  @JvmField
  var user: MemberData = MemberData()

  @SerializedName("created_at")
  @JvmField
  var createdAt: String = ""

  val isCurrentUserCheer: Boolean
    get() = user.isCurrentUser()

  val avatarUrl: String get() = user.avatarUrl

  val userFullName: String get() = user.fullName

  override fun isEmpty(): Boolean = user.isEmpty()

  override fun toString(): String = "CheerData { id: $id, user: ${user.fullName} (${user.id}) }"

  companion object
  {
    /**
     * The cheer the signed-in user just gave, shown before the server confirms it.
     */
    @JvmStatic
    fun createFromCurrentUser(): CheerData = CheerData().apply {
      val current = User.current()
      user = MemberData().apply {
        id = current.id
        firstName = current.firstName
        lastName = current.lastName
        fullName = current.fullName
        avatarUrl = current.avatarUrl
      }
    }
  }
}
