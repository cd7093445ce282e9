package com.syrino.android.data.json

import com.syrino.android.app.realtime.Presence
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.models.User
import kotlin.jvm.JvmField

/**
 * The least the server sends about a person: id, name and avatar.
 */
open class PersonTinyData : JsonData()
{
  @SerializedName("id")
  @JvmField
  var id: Long = -1L

  /** Whether the person is online now (the realtime presence of members). */
  val isOnline: Boolean
    get() = Presence.isMemberOnline(id)

  @SerializedName("first_name")
  @JvmField
  var firstName: String = ""

  @SerializedName("last_name")
  @JvmField
  var lastName: String = ""

  @SerializedName("name")
  @JvmField
  var fullName: String = ""

  @SerializedName("avatar_url")
  @JvmField
  var avatarUrl: String = ""

  fun isCurrentUser(): Boolean = User.hasCurrent() && User.current().id == id

  /**
   * A deep copy of the tiny part of this person.
   */
  open fun copy(): PersonTinyData = copyAs(PersonTinyData::class.java)

  /**
   * Copies through the Gson form, so only the serialised fields of [type] are carried over.
   */
  protected fun <T : PersonTinyData> copyAs(type: Class<T>): T = GSON.fromJson(GSON.toJson(this), type)

  override fun isEmpty(): Boolean = id < 0L

  companion object
  {
    private val GSON = Gson()
  }
}
