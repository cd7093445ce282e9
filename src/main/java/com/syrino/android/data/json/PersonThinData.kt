/*
 * Maps a person's profile from server JSON, adding to the id, name and avatar of PersonTinyData
 * the bio, location, background, badge and role, per-person settings, segment and referrer. Each
 * field starts with a default, so a key missing from the JSON keeps that default. copy() makes a
 * deep copy by writing the object to JSON with Gson and reading it back.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.SegmentData
import kotlin.jvm.JvmField

/**
 * A person's profile as lists and cards show it. MemberData and UserData add the rest.
 */
open class PersonThinData : PersonTinyData()
{
  @SerializedName("short_bio")
  @JvmField
  var miniBio: String = ""

  @SerializedName("location")
  @JvmField
  var location: String = ""

  @SerializedName("has_guessed_location")
  @JvmField
  var hasGuessedLocation: Boolean = false

  @SerializedName("background_image_url")
  @JvmField
  var backgroundImageUrl: String = ""

  @SerializedName("canned_background_image_id")
  @JvmField
  var cannedBackgroundImageId: String = ""

  @SerializedName("is_default_avatar")
  @JvmField
  var isDefaultAvatar: Boolean = false

  /**
   * A member who joined without full network membership.
   */
  @SerializedName("is_limited_member")
  @JvmField
  var isLimitedMember: Boolean = false

  @SerializedName("membership")
  @JvmField
  var membership: MembershipData = MembershipData()

  @SerializedName("enabled_features")
  @JvmField
  var enabledFeatures: PersonFeaturesData = PersonFeaturesData()

  @SerializedName("segment")
  @JvmField
  var segment: SegmentData = SegmentData()

  /**
   * Unlike the other nested objects here this one is nullable, so a person with no referrer holds
   * null rather than an empty profile.
   */
  @SerializedName("referred_by_user")
  @JvmField
  var referredByUser: PersonThinData? = null

  @SerializedName("gamification_milestone_day")
  @JvmField
  var gamificationMilestoneDay: Int = 0

  @SerializedName("created_at")
  @JvmField
  var createdAt: String = ""

  @SerializedName("updated_at")
  @JvmField
  var updatedAt: String = ""

  /**
   * Passing its own class to copyAs keeps the fields declared here in the copy; a subclass that
   * does not override copy gets back a plain PersonThinData.
   */
  override fun copy(): PersonThinData = copyAs(PersonThinData::class.java)
}
