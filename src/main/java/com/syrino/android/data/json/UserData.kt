/*
 * Models one user's account record as Gson reads it from JSON, adding settings, status flags,
 * counters and id collections to the fields inherited from PersonThinData. The class has no
 * methods: callers read and overwrite these public fields directly. The no-argument constructor
 * runs every initializer, so a key missing from the JSON leaves its field at the default written
 * here, such as false, 0, an empty string or an empty collection. Most fields carry @JvmField, so
 * Java code sees them as plain fields. The few without it are reached from Java through generated
 * getters and setters.
 */
package com.syrino.android.data.json

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.BlacklistTypes
import com.syrino.android.data.constants.PaymentPlatform
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.mfa.data.MFATotpSetup
import com.syrino.android.features.welcomechecklist.models.json.data.UserOnboardingData
import kotlin.jvm.JvmField

@Suppress("DEPRECATION")
@StabilityInferred(parameters = 0)
class UserData : PersonThinData() {
    /**
     * The element type is nullable, so a JSON null inside the array stays as a null entry that
     * callers must skip when they iterate.
     */
    @SerializedName("notification_delivery")
    @JvmField
    var notificationDeliverySettings: MutableList<NotificationDeliveryData?> = ArrayList()

    @SerializedName("notification_settings")
    @JvmField
    var notificationSettings: MutableList<NotificationSettingsData?> = ArrayList()

    @SerializedName("has_active_apple_subscription")
    @JvmField
    var hasActiveAppleSubscription: Boolean = false

    @SerializedName("greeting_popup_delay")
    @JvmField
    var greetingPopupDelay: Long = 0

    @SerializedName("greeting_popup_url")
    @JvmField
    var greetingPopupUrl: String = ""

    @SerializedName("is_globally_blacklisted")
    @JvmField
    var isGloballyBlacklisted: Boolean = false

    /**
     * Still filled from is_blacklisted. The global and network flags come from their own keys and
     * must be read separately; this single flag does not combine them.
     */
    @SerializedName("is_blacklisted")
    @Deprecated("Deprecated after May 2020 (Email Deliverability). Use below 2 flags instead and see MN-14316",
        ReplaceWith("isGloballyBlacklisted, isNetworkBlacklisted"),
    )
    @JvmField
    var isBlacklisted: Boolean = false

    @SerializedName("is_network_blacklisted")
    @JvmField
    var isNetworkBlacklisted: Boolean = false

    @SerializedName("user_token")
    @JvmField
    var newUserToken: String = ""

    /**
     * Kept so the is_member key still deserializes; the deprecation steers new reads to
     * hasNetworkMembership.
     */
    @SerializedName("is_member")
    @Deprecated(
        "To determine between limited and full network member use [UserData.hasNetworkMembership]",
        ReplaceWith("hasNetworkMembership"),
    )
    @JvmField
    var isMember: Boolean = false

    @SerializedName("has_network_membership")
    @JvmField
    var hasNetworkMembership: Boolean = false

    /**
     * This flag and the two after it still deserialize from their keys, but account state should
     * be read from onboardingStatus.
     */
    @SerializedName("account_banned")
    @Deprecated(
        "for a user account status see [UserData.onboardingStatus]",
        ReplaceWith("accountStatus"),
    )
    @JvmField
    var isBanned: Boolean = false

    @SerializedName("account_removed")
    @Deprecated(
        "for a user account status see [UserData.onboardingStatus]",
        ReplaceWith("accountStatus"),
    )
    @JvmField
    var isRemoved: Boolean = false

    @SerializedName("is_half_account")
    @Deprecated(
        "for a user account status see [UserData.onboardingStatus]",
        ReplaceWith("accountStatus"),
    )
    @JvmField
    var isHalfAccount: Boolean = false

    /**
     * Nullable with a null default, so it stays null when onboarding_status is absent. Check for
     * null before branching on it.
     */
    @SerializedName("onboarding_status")
    @JvmField
    var onboardingStatus: OnboardingStatus? = null

    @SerializedName("needs_payment_authorization")
    var needsPaymentAuthorization: Boolean = false

    @SerializedName("mfa_required")
    @JvmField
    var mfaRequired: Boolean = false

    /**
     * Starts as a fresh MFATotpSetup, so an absent key yields an empty object rather than null.
     */
    @SerializedName("mfa_totp_setup")
    @JvmField
    var mfaTotpSetup: MFATotpSetup = MFATotpSetup()

    @SerializedName("needs_to_pay")
    @JvmField
    var needsToPay: Boolean = false

    /**
     * When both coordinate keys are absent, the fields read 0.0, 0.0, which cannot be told apart
     * from a real location at that point.
     */
    @SerializedName("latitude")
    @JvmField
    var latitude: Double = 0.0

    @SerializedName("longitude")
    @JvmField
    var longitude: Double = 0.0

    @SerializedName("unread_notification_count")
    @JvmField
    var unreadNotificationCount: Int = 0

    @SerializedName("network_unread_message_count")
    @JvmField
    var unreadChatCount: Int = 0

    @SerializedName("has_new_events")
    @JvmField
    var hasNewEvents: Boolean = false

    @SerializedName("channel_name")
    @JvmField
    var channelName: String = ""

    @SerializedName("email")
    @JvmField
    var email: String = ""

    @SerializedName("introduction")
    @JvmField
    var introduction: IntroductionData = IntroductionData()

    @SerializedName("follower_count")
    @JvmField
    var followersCount: Int = 0

    @SerializedName("following_count")
    @JvmField
    var followingCount: Int = 0

    @SerializedName("sso_profile_url")
    @JvmField
    var ssoProfileUrl: String = ""

    /**
     * Holds raw strings from the needs_to_confirm array; nothing in this class interprets them.
     */
    @SerializedName("needs_to_confirm")
    @JvmField
    var needsToConfirmList: MutableList<String> = ArrayList()

    @SerializedName("has_canceling_network_subscription")
    @JvmField
    var hasCancelingNetworkSubscription: Boolean = false

    @SerializedName("has_ongoing_subscription")
    @JvmField
    var hasOngoingSubscription: Boolean = false

    /**
     * Null when landing_space_id is absent, which keeps "no landing space" apart from an id of 0.
     */
    @SerializedName("landing_space_id")
    @JvmField
    var customLandingSpaceId: Long? = null

    @SerializedName("intercom_hash")
    @JvmField
    var intercomHash: String = ""

    @SerializedName("has_payments_past_due_subscription")
    var hasPastDueSubscription: Boolean = false

    /**
     * Gson leaves this enum null both when the key is missing and when the value matches no
     * PaymentPlatform constant.
     */
    @SerializedName("next_past_due_subscription_platform")
    var nextPastDueSubscriptionPlatform: PaymentPlatform? = null

    @SerializedName("prompt_for_review")
    @JvmField
    var promptForReview: Boolean = false

    @SerializedName("privacy_for_members_accepted")
    @JvmField
    var privacyMemberAccepted: Boolean = false

    @SerializedName("privacy_for_hosts_accepted")
    @JvmField
    var privacyHostAccepted: Boolean = false

    @SerializedName("privacy_for_activity_emails_accepted")
    @JvmField
    var privacyActivityEmailsAccepted: Boolean = false

    @SerializedName("privacy_for_commercial_emails_accepted")
    @JvmField
    var privacyCommercialEmailsAccepted: Boolean = false

    @SerializedName("referral_link")
    @JvmField
    var referralLink: String = ""

    @SerializedName("referral_count")
    @JvmField
    var referralCount: Int = 0

    @SerializedName("ambassador_level_id")
    var ambassadorLevelId: Int = 0

    @SerializedName("ambassador_new_level_reached")
    var newAmbassadorLevelReached: Boolean = false

    @SerializedName("ambassador_status_message")
    @JvmField
    var ambassadorStatusMessage: String = ""

    @SerializedName("ambassador_host_message")
    @JvmField
    var ambassadorHostMessage: String = ""

    @SerializedName("ambassador_congratulation_message")
    @JvmField
    var ambassadorCongratsMessage: String = ""

    /**
     * Each entry is a full AmbassadorCollectRewardData object, and the list is empty when the key
     * is absent.
     */
    @SerializedName("ambassador_achieved_levels")
    @JvmField
    var ambassadorAchievedLevels: MutableList<AmbassadorCollectRewardData> = ArrayList()

    /**
     * Kept as the raw JSON string; no date parsing happens in this class, and the value is empty
     * when absent.
     */
    @SerializedName("canceling_network_subscription_end_date")
    @JvmField
    var cancelingNetworkSubscriptionEndDate: String = ""

    /**
     * Unlike most of the id lists that follow, its element type is non-null Long.
     */
    @SerializedName("purchased_space_ids")
    @JvmField
    var purchasedSpaceIds: MutableList<Long> = ArrayList()

    @SerializedName("subscribed_space_ids")
    @JvmField
    var subscribedSpaceIds: MutableList<Long?> = ArrayList()

    @SerializedName("subscribed_free_space_ids")
    @JvmField
    var subscribedFreeSpaceIds: MutableList<Long?> = ArrayList()

    @SerializedName("pending_bundle_ids")
    @JvmField
    var pendingBundleIds: MutableList<Long?> = ArrayList()

    @SerializedName("past_due_space_ids")
    @JvmField
    var pastDueSpaceIds: MutableList<Long?> = ArrayList()

    @SerializedName("purchased_token_gated_bundle_space_ids")
    @JvmField
    var purchasedTokenGatedBundleSpaceIds: MutableList<Long?> = ArrayList()

    @SerializedName("imported_subscriptions_pending")
    @JvmField
    var hasPendingImportedSubscriptions: Boolean = false

    @SerializedName("muted_space_conversation_ids")
    @JvmField
    var mutedSpaceChatConversationIds: MutableList<Long?> = ArrayList()

    @SerializedName("notifications_disabled_space_ids")
    @JvmField
    var notificationDisabledSpaceIds: MutableList<Long?> = ArrayList()

    @SerializedName("purchased_bundle_ids")
    @JvmField
    var purchasedBundleIds: MutableList<Long?> = ArrayList()

    @SerializedName("subscribed_bundle_ids")
    @JvmField
    var subscribedBundleIds: MutableList<Long?> = ArrayList()

    @SerializedName("previously_bought_bundle_ids")
    @JvmField
    var previouslyBoughtBundleIds: MutableList<Long?> = ArrayList()

    @SerializedName("purchased_token_gated_bundle_ids")
    @JvmField
    var purchasedTokenGatedBundleIds: MutableList<Long?> = ArrayList()

    @SerializedName("cheered_post_ids")
    @JvmField
    var cheeredPostIds: MutableList<Long?> = ArrayList()

    @SerializedName("cheered_comment_ids")
    @JvmField
    var cheeredCommentIds: MutableList<Long?> = ArrayList()

    @SerializedName("commented_post_ids")
    @JvmField
    var commentedPostIds: MutableList<Long?> = ArrayList()

    @SerializedName("replied_comment_ids")
    @JvmField
    var repliedCommentIds: MutableList<Long?> = ArrayList()

    /**
     * Despite its name, it holds UserPollData objects rather than bare ids. It is typed as a
     * read-only List, so Kotlin callers replace the whole list instead of adding to it.
     */
    @SerializedName("answered_post_ids")
    @JvmField
    var answeredPostIds: List<UserPollData> = ArrayList()

    @SerializedName("followed_member_ids")
    @JvmField
    var followedMemberIds: MutableList<Long?> = ArrayList()

    @SerializedName("blacklisted_member_ids")
    @JvmField
    var blacklistedMemberIds: MutableList<Long> = ArrayList()

    /**
     * The field name differs from the flex_space_ids key; the same holds for the moderator and
     * host lists below, whose keys also begin with flex.
     */
    @SerializedName("flex_space_ids")
    @JvmField
    var joinedSolmeBexIds: MutableList<Long?> = ArrayList()

    @SerializedName("sync_calendar_link")
    @JvmField
    var syncCalendarLink: String = ""

    @SerializedName("sync_my_calendar_link")
    @JvmField
    var syncMyCalendarLink: String = ""

    @SerializedName("moderator_flex_space_ids")
    @JvmField
    var moderatorSolmeBexIds: MutableList<Long?> = ArrayList()

    @SerializedName("host_flex_space_ids")
    @JvmField
    var hostSolmeBexIds: MutableList<Long?> = ArrayList()

    /**
     * Gson turns each JSON object key, always a string, into the Long key type: {"42": …} becomes
     * the key 42L. A key that is not a number fails the parse.
     */
    @SerializedName("rsvps_by_event_ids")
    @JvmField
    var rsvpsMap: MutableMap<Long?, RsvpResponse?> = HashMap()

    /**
     * Keys stay as the JSON strings with no conversion, unlike rsvpsMap above.
     */
    @SerializedName("rsvps_by_instance_ids")
    @JvmField
    var rsvpsInstanceMap: MutableMap<String?, RsvpResponse?> = HashMap()

    /**
     * A read-only List, so Kotlin code must assign a new list to change it.
     */
    @SerializedName("last_seen_feed_ids")
    @JvmField
    var lastSeenFeedIds: List<String?> = listOf<String?>()

    /**
     * Keys become Longs as in rsvpsMap, and a value matching no BlacklistTypes constant comes back
     * as a null entry.
     */
    @SerializedName("blacklisted_by_post_id")
    @JvmField
    var blacklistedPostsMap: MutableMap<Long?, BlacklistTypes?> = HashMap()

    /**
     * Read-only like lastSeenFeedIds; assign a new list to change it.
     */
    @SerializedName("saved_post_ids")
    @JvmField
    var savedPostIds: List<Long?> = listOf()

    /**
     * Defaults to a fresh UserOnboardingData, so code reading it never sees null when the key is
     * absent.
     */
    @SerializedName("onboarding_data")
    @JvmField
    var onboardingData: UserOnboardingData = UserOnboardingData()
}
