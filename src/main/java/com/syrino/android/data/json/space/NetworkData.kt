/*
 * Holds the network-wide settings that Gson fills on top of the fields this class inherits from
 * OwnableSpaceData. Most fields are links, flags or ids with blank, false or -1 defaults, so a
 * missing key leaves a value that reads as absent instead of failing the parse. The nested custom
 * field, SSO provider and ambassador programme start as fresh empty instances. mfaEnabledType and
 * greenRoom stay null when the server leaves them out. The class declares no isEmpty of its own
 * and relies on the one it inherits.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.webui.InAppDomainData
import com.syrino.android.features.customfields.json.CustomFieldThinData
import com.syrino.android.features.flexspaces.data.SolmeBexTinyData
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.mfa.constants.MFAEnabledType
import kotlin.jvm.JvmField

/**
 * The network (the whole community) as the server sends it: the ownable space fields plus the
 * network-wide settings, links and programmes.
 */
class NetworkData : OwnableSpaceData()
{
  /**
   * Stays -1 when the key is missing; the same -1 default holds for creatorId and
   * badgeCustomFieldId.
   */
  @SerializedName("collection_id")
  @JvmField
  var collectionId: Long = -1L

  @SerializedName("creator_id")
  @JvmField
  var creatorId: Long = -1L

  @SerializedName("description")
  @JvmField
  var description: String = ""

  @SerializedName("location")
  @JvmField
  var location: String = ""

  /**
   * Kept as the raw string the server sends; nothing here parses it.
   */
  @SerializedName("last_activity_at")
  @JvmField
  var lastActivityAt: String = ""

  @SerializedName("purpose")
  @JvmField
  var purpose: String = ""

  /**
   * Blank when the key is missing, as is presenceChannelName below.
   */
  @SerializedName("channel_name")
  @JvmField
  var channelName: String = ""

  @SerializedName("presence_channel_name")
  @JvmField
  var presenceChannelName: String = ""

  @SerializedName("community_link")
  @JvmField
  var communityLink: String = ""

  /** Opens the network in its own app; blank when it has none. */
  @SerializedName("app_deeplink")
  @JvmField
  var appDeeplink: String = ""

  @SerializedName("article_creation_link")
  @JvmField
  var articleCreationLink: String = ""

  @SerializedName("article_edit_link")
  @JvmField
  var articleEditLink: String = ""

  @SerializedName("event_creation_link")
  @JvmField
  var eventCreationLink: String = ""

  @SerializedName("event_edit_link")
  @JvmField
  var eventEditLink: String = ""

  @SerializedName("event_instance_edit_link")
  @JvmField
  var eventInstanceEditLink: String = ""

  @SerializedName("course_work_edit_link")
  @JvmField
  var courseWorkEditLink: String = ""

  /**
   * Read from the server's space_creation_link key although the field carries the solmeBex name.
   */
  @SerializedName("space_creation_link")
  @JvmField
  var solmeBexCreationLink: String = ""

  @SerializedName("billing_upgrade_link")
  @JvmField
  var billingUpgradeLink: String = ""

  @SerializedName("manage_zoom_link")
  @JvmField
  var manageZoomLink: String = ""

  /**
   * Defaults to false, so a response without this key offers no billing upgrade.
   */
  @SerializedName("can_upgrade_billing_plan")
  @JvmField
  var canUpgradeBillingPlan: Boolean = false

  @SerializedName("custom_links")
  @JvmField
  var customLinks: List<CustomLinkData> = ArrayList()

  /**
   * Stays blank when the key is missing; customSupportTitle is filled the same way, independently
   * of this link.
   */
  @SerializedName("custom_support_link")
  @JvmField
  var customSupportLink: String = ""

  @SerializedName("custom_support_title")
  @JvmField
  var customSupportTitle: String = ""

  @SerializedName("support_enabled")
  @JvmField
  var supportEnabled: Boolean = false

  @SerializedName("customer_analytics_key")
  @JvmField
  var customerAnalyticsKey: String = ""

  @SerializedName("external_policy_name")
  @JvmField
  var externalPolicyName: String = ""

  @SerializedName("external_policy_url")
  @JvmField
  var externalPolicyUrl: String = ""

  /**
   * Blank when the server sends no key.
   */
  @SerializedName("stripe_publishable_key")
  @JvmField
  var stripePublishableKey: String = ""

  @SerializedName("has_bundles")
  @JvmField
  var hasBundles: Boolean = false

  @SerializedName("has_free_bundles")
  @JvmField
  var hasFreeBundles: Boolean = false

  @SerializedName("has_private_custom_fields")
  @JvmField
  var hasPrivateCustomFields: Boolean = false

  @SerializedName("badge_custom_field_id")
  @JvmField
  var badgeCustomFieldId: Long = -1L

  /**
   * Starts as an empty CustomFieldThinData, not null, when the key is missing.
   */
  @SerializedName("primary_custom_field")
  @JvmField
  var primaryCustomField: CustomFieldThinData = CustomFieldThinData()

  @SerializedName("top_members_enabled")
  @JvmField
  var topMembersEnabled: Boolean = false

  @SerializedName("gamification_milestones")
  @JvmField
  var gamificationMilestones: List<GamificationMilestoneData> = ArrayList()

  /**
   * Each entry pairs a domain with its scope; an empty list means no domain is listed.
   */
  @SerializedName("in_app_domains")
  @JvmField
  var inAppDomains: List<InAppDomainData> = ArrayList()

  /**
   * Null when the key is missing, and also, under Gson's enum handling, when the value matches no
   * MFAEnabledType constant.
   */
  @SerializedName("mfa_enabled_type")
  @JvmField
  var mfaEnabledType: MFAEnabledType? = null

  @SerializedName("password_strength_hint")
  @JvmField
  var passwordStrengthHint: String = ""

  @SerializedName("sso_enabled")
  @JvmField
  var ssoEnabled: Boolean = false

  /**
   * Present as an empty SsoProviderData even when ssoEnabled is false; its isEmpty is true only
   * when both the name and the auth link are blank.
   */
  @SerializedName("sso_provider")
  @JvmField
  var ssoProvider: SsoProviderData = SsoProviderData()

  /**
   * When the key is missing this is an empty AmbassadorProgramData whose isEnabled is false.
   */
  @SerializedName("ambassador_program")
  @JvmField
  var ambassadorProgram: AmbassadorProgramData = AmbassadorProgramData()

  /** The network's green room (the space where its hosts meet), if it has one. */
  @SerializedName("green_room")
  @JvmField
  var greenRoom: SolmeBexTinyData? = null
}
