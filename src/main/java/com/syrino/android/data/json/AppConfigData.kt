/*
 * Holds the server's start-up configuration as a Gson-mapped object: @SerializedName binds each
 * field to its JSON key, and @JvmField exposes it as a plain Java field. Gson builds the object
 * through the no-argument constructor, so a key absent from the response keeps the initial value
 * written here. That is 20 for four page sizes, the companion's MIME lists for the supported
 * types, and otherwise an empty string, zero, false or an empty collection. Nested objects such as
 * the impression rules, the installation and the network list are parsed into their own JsonData
 * types. Whether the whole configuration is usable is decided by the network list alone.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData
import kotlin.jvm.JvmField

/**
 * The app configuration the server sends at start: limits, page sizes, links, keys of the
 * services the app uses, and the networks this installation can open. AppConfig reads it and
 * keeps its own fallbacks for an empty one.
 */
class AppConfigData : JsonData()
{
  @SerializedName("analytics_key")
  @JvmField
  var analyticsKey: String = ""

  @SerializedName("android_package_name")
  @JvmField
  var androidPackageName: String = ""

  @SerializedName("app_download_link")
  @JvmField
  var appDownloadLink: String = ""

  @SerializedName("boot_message")
  @JvmField
  var bootMessage: String = ""

  /**
   * Like the comment, conversation and GIF page sizes, this starts at 20, so a response without
   * the key still yields a positive page size; every other size in this class starts at 0.
   */
  @SerializedName("chat_page_size")
  @JvmField
  var chatPageSize: Int = 20

  @SerializedName("chat_separator_seconds")
  @JvmField
  var chatSeparatorSeconds: Int = 0

  @SerializedName("chat_set_gap_seconds")
  @JvmField
  var chatSetGapSeconds: Int = 0

  @SerializedName("comment_page_size")
  @JvmField
  var commentPageSize: Int = 20

  @SerializedName("conversation_page_size")
  @JvmField
  var conversationPageSize: Int = 20

  @SerializedName("countdown_internal_seconds")
  @JvmField
  var countdownInternalSeconds: Int = 0

  @SerializedName("create_network_link")
  @JvmField
  var createNetworkLink: String = ""

  @SerializedName("custom_field_segments_per_group_size")
  @JvmField
  var customFieldSegmentsPerGroupSize: Int = 0

  /**
   * Starts at 0, unlike the four page sizes that start at 20, so a response missing this key
   * leaves a page size of zero for whatever reads it.
   */
  @SerializedName("custom_fields_page_size")
  @JvmField
  var customFieldsPageSize: Int = 0

  @SerializedName("datadog_app_id")
  @JvmField
  var dataDogAppID: String = ""

  @SerializedName("datadog_client_token")
  @JvmField
  var dataDogClientToken: String = ""

  @SerializedName("data_refresh_minutes")
  @JvmField
  var dataRefreshMinutes: Int = 0

  @SerializedName("enable_bug_reporter")
  @JvmField
  var enableBugReporter: Boolean = false

  @SerializedName("enable_mobile_network_switcher_indicators")
  @JvmField
  var enableMobileNetworkSwitcherIndicators: Boolean = false

  @SerializedName("event_indicator_fetch_throttle_minutes")
  @JvmField
  var eventIndicatorFetchThrottleMinutes: Int = 0

  @SerializedName("event_indicator_fetch_time_to_live_minutes")
  @JvmField
  var eventIndicatorFetchTimeToLiveMinutes: Int = 0

  /**
   * Both event type maps have String keys and values and start empty, so a lookup for any type
   * returns null until the server sends the map.
   */
  @SerializedName("external_event_type_icons")
  @JvmField
  var externalEventTypeIcons: Map<String, String> = emptyMap()

  @SerializedName("external_event_type_names")
  @JvmField
  var externalEventTypeNames: Map<String, String> = emptyMap()

  @SerializedName("external_policy_name")
  @JvmField
  var externalPolicyName: String = ""

  @SerializedName("external_policy_url")
  @JvmField
  var externalPolicyUrl: String = ""

  @SerializedName("feed_stale_interval_minutes")
  @JvmField
  var feedStaleIntervalMinutes: Int = 0

  /**
   * Defaults to false, so a response without this key never flags an upgrade.
   */
  @SerializedName("force_upgrade")
  @JvmField
  var forceUpgrade: Boolean = false

  @SerializedName("gif_page_size")
  @JvmField
  var gifPageSize: Int = 20

  @SerializedName("gif_provider_name")
  @JvmField
  var gifProviderName: String = ""

  /**
   * Kept as pattern text, not a compiled Regex, so compiling happens wherever it is read.
   */
  @SerializedName("hashtag_regex")
  @JvmField
  var hashtagRegex: String = ""

  @SerializedName("help_page_link")
  @JvmField
  var helpPageLink: String = ""

  @SerializedName("highlighted_hashtag_page_size")
  @JvmField
  var highlightedHashtagPageSize: Int = 0

  /**
   * Starts as a fresh ImpressionData whose recordInterval is 0, so its isEmpty() is true until the
   * server sends the object with a positive interval.
   */
  @SerializedName("impression_data")
  @JvmField
  var impressionData: ImpressionData = ImpressionData()

  /**
   * Starts as a fresh InstallationData with a blank device token and channel, which its isEmpty()
   * reports as empty.
   */
  @SerializedName("installation")
  @JvmField
  var installation: InstallationData = InstallationData()

  @SerializedName("intercom_api_key")
  @JvmField
  var intercomApiKey: String = ""

  @SerializedName("intercom_app_id")
  @JvmField
  var intercomAppId: String = ""

  @SerializedName("jira_auth_email")
  @JvmField
  var jiraAuthEmail: String = ""

  @SerializedName("jira_auth_key")
  @JvmField
  var jiraAuthKey: String = ""

  @SerializedName("last_seen_feed_ids_cap")
  @JvmField
  var lastSeenFeedIdsCap: Int = 0

  @SerializedName("link_toast_timeout_seconds")
  @JvmField
  var linkToastTimeoutSeconds: Int = 0

  @SerializedName("linkedin_callback_link")
  @JvmField
  var linkedInCallbackLink: String = ""

  @SerializedName("live_event_check_throttle_seconds")
  @JvmField
  var liveEventCheckThrottleSeconds: Int = 0

  @SerializedName("maintenance_message_url")
  @JvmField
  var maintenanceMessageUrl: String = ""

  @SerializedName("max_group_conversation_members")
  @JvmField
  var maxGroupConversationMembers: Int = 0

  @SerializedName("max_message_length")
  @JvmField
  var maxMessageLength: Int = 0

  @SerializedName("max_personal_links")
  @JvmField
  var maxPersonalLinks: Int = 0

  @SerializedName("max_segment_title_length")
  @JvmField
  var maxSegmentTitleLength: Int = 0

  @SerializedName("maximum_announcement_length")
  @JvmField
  var maximumAnnouncementLength: Int = 0

  @SerializedName("maximum_choice_text_length")
  @JvmField
  var maximumChoiceTextLength: Int = 0

  /**
   * A Long, unlike most limits here, with a separate display string under its own key; nothing in
   * this class keeps the number and the text in agreement.
   */
  @SerializedName("maximum_file_size")
  @JvmField
  var maximumFileSize: Long = 0L

  @SerializedName("maximum_file_size_human")
  @JvmField
  var maximumFileSizeHuman: String = ""

  /**
   * With both keys absent, the minimum and maximum cropping ratios are both 0f.
   */
  @SerializedName("maximum_image_cropping_aspect_ratio")
  @JvmField
  var maximumImageCroppingAspectRatio: Float = 0f

  @SerializedName("maximum_live_title_length")
  @JvmField
  var maximumLiveTitleLength: Int = 0

  @SerializedName("maximum_networks")
  @JvmField
  var maximumNetworks: Int = 0

  @SerializedName("maximum_post_text_length")
  @JvmField
  var maximumPostTextLength: Int = 0

  @SerializedName("maximum_question_post_length")
  @JvmField
  var maximumQuestionPostLength: Int = 0

  @SerializedName("maximum_video_size")
  @JvmField
  var maximumVideoSize: Long = 0L

  @SerializedName("maximum_video_size_human")
  @JvmField
  var maximumVideoSizeHuman: String = ""

  @SerializedName("mfa_faq_link")
  @JvmField
  var mfaFaqLink: String = ""

  @SerializedName("minimum_days_before_stale_app_update_prompt")
  @JvmField
  var minimumDaysBeforeStaleAppUpdatePrompt: Int = 0

  @SerializedName("minimum_image_cropping_aspect_ratio")
  @JvmField
  var minimumImageCroppingAspectRatio: Float = 0f

  @SerializedName("minimum_password_length")
  @JvmField
  var minimumPasswordLength: Int = 0

  @SerializedName("mobile_network_switcher_indicators_page_size")
  @JvmField
  var mobileNetworkSwitcherIndicatorsPageSize: Int = 0

  @SerializedName("native_video_faq_link")
  @JvmField
  var nativeVideoFaqLink: String = ""

  /**
   * The only field isEmpty consults. For example, a response whose networks array is [] or missing
   * leaves this list empty, and the whole configuration counts as empty however many other keys
   * were filled.
   */
  @SerializedName("networks")
  @JvmField
  var networkDataList: List<NetworkData> = ArrayList()

  @SerializedName("new_activity_throttle_seconds")
  @JvmField
  var newActivityThrottleSeconds: Int = 0

  @SerializedName("past_due_reminder_seconds")
  @JvmField
  var pastDueReminderSeconds: Int = 0

  /**
   * Elements are typed as Number, so a reader gets a value to convert, for example with toLong(),
   * rather than a Long.
   */
  @SerializedName("pending_invite_request_network_ids")
  @JvmField
  var pendingInviteRequestNetworkIds: List<Number> = ArrayList()

  @SerializedName("post_detail_css")
  @JvmField
  var postDetailCss: String = ""

  @SerializedName("post_detail_css_override")
  @JvmField
  var postDetailCssOverride: String = ""

  @SerializedName("privacy_policy_link")
  @JvmField
  var privacyPolicyLink: String = ""

  @SerializedName("reply_page_size")
  @JvmField
  var replyPageSize: Int = 0

  @SerializedName("report_problem_link")
  @JvmField
  var reportProblemLink: String = ""

  @SerializedName("search_page_size")
  @JvmField
  var searchPageSize: Int = 0

  @SerializedName("subscription_apple_manage_link")
  @JvmField
  var subscriptionAppleManageLink: String = ""

  @SerializedName("subscription_help_page_link")
  @JvmField
  var subscriptionHelpPageLink: String = ""

  /**
   * Without the key, this field refers to the companion array itself, the same instance for every
   * configuration left at the default, not a copy.
   */
  @SerializedName("supported_image_types")
  @JvmField
  var supportedImageTypes: Array<String> = DEFAULT_SUPPORTED_IMAGE_TYPES

  @SerializedName("supported_video_types")
  @JvmField
  var supportedVideoTypes: Array<String> = DEFAULT_SUPPORTED_VIDEO_TYPES

  @SerializedName("sync_calendar_link_template")
  @JvmField
  var syncCalendarLinkTemplate: String = ""

  @SerializedName("terms_of_use_link")
  @JvmField
  var termsOfUseLink: String = ""

  @SerializedName("use_strict_privacy")
  @JvmField
  var useStrictPrivacy: Boolean = false

  @SerializedName("video_completion_trigger_percentage")
  @JvmField
  var videoCompletionTriggerPercentage: Int = 0

  @SerializedName("video_processing_progress_cap")
  @JvmField
  var videoProcessingProgressCap: Float = 0f

  @SerializedName("video_progress_frequency")
  @JvmField
  var videoProgressFrequency: Int = 0

  @SerializedName("youtube_api_key")
  @JvmField
  var youtubeApiKey: String = ""

  @SerializedName("zoom_sdk_key")
  @JvmField
  var zoomSdkKey: String = ""

  /**
   * Like the other service credentials in this class, this arrives as a plain string field and
   * stays blank when its key is missing.
   */
  @SerializedName("zoom_sdk_secret")
  @JvmField
  var zoomSdkSecret: String = ""

  /**
   * A configuration without networks is no usable configuration.
   */
  override fun isEmpty(): Boolean = networkDataList.isEmpty()

  companion object
  {
    // Four image MIME types, used when supported_image_types is absent.
    @JvmField
    val DEFAULT_SUPPORTED_IMAGE_TYPES: Array<String> = arrayOf("image/jpeg", "image/png", "image/gif", "image/webp")

    // Three video MIME types, used when supported_video_types is absent.
    @JvmField
    val DEFAULT_SUPPORTED_VIDEO_TYPES: Array<String> = arrayOf("video/mp4", "video/quicktime", "video/webm")
  }
}
