/*
 * Holds a space payload that Gson fills from JSON. Each @SerializedName ties one snake_case key to
 * a mutable field with a non-null or explicitly nullable default, so a key missing from the
 * payload leaves that default in place. On top of SpaceData it adds counts, membership and role
 * flags, links, image URLs, the deprecated suggested-plan fields, silos, feed query options and
 * course display settings. The enabledFeatures map is the only state behind both
 * FeatureFlagContainer lookups, so flag checks reflect the server only after that map has been
 * filled.
 */
package com.syrino.android.data.json.space

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.FeatureFlagContainer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.constants.BundlePlanType
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.SiloData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.getOrFallback
import com.syrino.android.features.course.constants.TableOfContentsDisplayType
import com.syrino.android.features.course.constants.TableOfContentsExpandBehavior
import com.syrino.android.features.feed.data.FeedQueryEntryData
import com.syrino.android.features.flexspaces.data.FeatureTabData
import kotlin.jvm.JvmField

/**
 * One shared message for all seven deprecated suggested-plan fields, so the guidance stays
 * identical wherever the compiler warns.
 */
private const val PLAN_BUNDLE_DATA_MODEL_DEPRECATION_DESCRIPTION =
    "All of the included `suggestedPlan` namespaced fields should not live in the OwnableSpace data model and instead be transitioned into a " +
        "`suggested_bundle` structure. This would simplify a large portion of logic across many screens. If adding or using these fields is " +
        "required for a new project please inquire as to if the return on investment for taking on this data restructuring would be appropriate " +
        "for your squad and project!"

/**
 * Every field has an initializer, so an instance made with the no-argument constructor is complete
 * before any JSON is applied, and the class stays open for subclasses.
 */
@StabilityInferred(parameters = 0)
open class OwnableSpaceData : SpaceData(), FeatureFlagContainer {
    /**
     * Counts start at 0 and the boolean flags at false, so an omitted key reads the same as an
     * explicit zero or false.
     */
    @SerializedName("host_count")
    @JvmField
    var hostCount = 0

    @SerializedName("discoverable")
    @JvmField
    var isDiscoverable = false

    @SerializedName("explorable")
    @JvmField
    var isExplorable = false

    @SerializedName("is_host")
    @JvmField
    var isHost = false

    @SerializedName("joinable")
    @JvmField
    var isJoinable = false

    @SerializedName("is_member")
    @JvmField
    var isMember = false

    @SerializedName("is_moderator")
    @JvmField
    var isModerator = false

    @SerializedName("is_public")
    @JvmField
    var isPublic = false

    @SerializedName("member_count")
    @JvmField
    var memberCount = 0

    @SerializedName("moderator_count")
    @JvmField
    var moderatorCount = 0

    /**
     * String fields default to "" rather than null, so callers test for emptiness instead of null.
     */
    @SerializedName("subtitle")
    @JvmField
    var subtitle = ""

    @SerializedName("company_url")
    @JvmField
    var companyUrl = ""

    /**
     * Starts at -1 instead of 0, so a payload without network_id can be told apart from one that
     * sends 0.
     */
    @SerializedName("network_id")
    @JvmField
    var networkId = -1L

    /**
     * Still deserialized even though it is deprecated; without a privacy key the value stays
     * PUBLIC.
     */
    @SerializedName("privacy")
    @JvmField
    @Deprecated(
        message = "As of Plans and Privacy project we will be removing all privacy from the app, and replacing it with a " +
            "combination of `open`/`plan access` and `isJoinable` checks."
    )
    var privacy = SpacePrivacy.PUBLIC

    
    /*
     * Begin image parameters
     */
    @SerializedName("avatar_url")
    @JvmField
    var avatarImageUrl = ""

    /**
     * Avatar URL to display when dark mode is enabled.
     */
    @SerializedName("avatar_dark_mode_url")
    @JvmField
    var avatarDarkModeUrl = ""
    
    /**
     * Like the avatar URLs, this keeps "" when the payload has no such image.
     */
    @SerializedName("header_image_url")
    @JvmField
    var headerImageUrl = ""
    /*
     * End image parameters
     */

    @SerializedName("header_video")
    @JvmField
    var headerVideo = HeaderVideoData()
    
    /**
     * Holds the raw flag values that both isFeatureFlagEnabled overloads read; it is mutable, so
     * writes made after parsing change later lookups.
     */
    @SerializedName("enabled_features")
    @JvmField
    var enabledFeatures: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Starts as an empty list, so a payload without tabs yields no tabs rather than null.
     */
    @SerializedName("navigation_tabs")
    @JvmField
    var navigationTabs: List<FeatureTabData> = listOf()

    @SerializedName("invite_link")
    @JvmField
    var inviteLink = ""

    @SerializedName("ambassador_link")
    @JvmField
    var ambassadorLink = ""

    @SerializedName("chat_link")
    @JvmField
    var chatLink = ""

    @SerializedName("settings_link")
    @JvmField
    var settingsLink = ""

    @SerializedName("settings_members_link")
    @JvmField
    var settingsMembersLink = ""

    @SerializedName("event_settings_link")
    @JvmField
    var eventSettingsLink = ""

    @SerializedName("event_instance_settings_link")
    @JvmField
    var eventInstanceSettingsLink = ""

    /**
     * Starts at -1 rather than 0, so a missing bundle_count stays separate from a real count of
     * zero.
     */
    @SerializedName("bundle_count")
    @JvmField
    var bundleCount = -1

    /**
     * Each instance starts with its own empty PlanData, so reading suggestedPlan never yields null
     * even when the key is absent.
     */
    @SerializedName("suggested_plan")
    @JvmField
    @Deprecated(message = PLAN_BUNDLE_DATA_MODEL_DEPRECATION_DESCRIPTION)
    var suggestedPlan = PlanData()

    @SerializedName("suggested_plan_bundle_pitch")
    @JvmField
    @Deprecated(message = PLAN_BUNDLE_DATA_MODEL_DEPRECATION_DESCRIPTION)
    var suggestedPlanBundlePitch = ""

    /**
     * Whether the bundle of the suggested plan contains multiple plans.
     */
    @SerializedName("suggested_plan_bundle_has_multiple_plans")
    @JvmField
    @Deprecated(message = PLAN_BUNDLE_DATA_MODEL_DEPRECATION_DESCRIPTION)
    var suggestedPlanBundleHasMultiplePlans = false

    @SerializedName("suggested_plan_bundle_multiple")
    @JvmField
    @Deprecated(message = PLAN_BUNDLE_DATA_MODEL_DEPRECATION_DESCRIPTION)
    var suggestedPlanBundleMultiple = false
    
    /**
     * The three bundle enum fields are nullable and stay null when their keys are missing, so
     * callers must handle null.
     */
    @SerializedName("suggested_plan_bundle_plan_type")
    @JvmField
    @Deprecated(message = PLAN_BUNDLE_DATA_MODEL_DEPRECATION_DESCRIPTION)
    var suggestedPlanBundlePlanType: BundlePlanType? = null
    
    @SerializedName("suggested_plan_bundle_pricing_type")
    @JvmField
    @Deprecated(message = PLAN_BUNDLE_DATA_MODEL_DEPRECATION_DESCRIPTION)
    var suggestedPlanBundlePricingType: PricingType? = null
    
    @SerializedName("suggested_plan_bundle_type")
    @JvmField
    @Deprecated(message = PLAN_BUNDLE_DATA_MODEL_DEPRECATION_DESCRIPTION)
    var suggestedPlanBundleType: BundleType? = null

    @SerializedName("calendar_link")
    @JvmField
    var calendarLink = ""

    @SerializedName("brand_banner_on_color_url")
    var brandBannerOnColorUrl: String = ""

    @SerializedName("brand_banner_dark_mode_url")
    var brandBannerDarkModeUrl: String = ""

    @SerializedName("background_image_banner_url")
    var backgroundImageBannerUrl: String = ""

    @SerializedName("background_image_banner_fixed_ratio_url")
    var backgroundImageBannerFixedRatioUrl: String = ""

    /**
     * Each silo default is a new SiloData per instance, so instances never share a silo object
     * before parsing.
     */
    @SerializedName("host_silo")
    var hostSilo = SiloData()

    @SerializedName("moderator_silo")
    var moderatorSilo = SiloData()

    @SerializedName("contributor_silo")
    var contributorSilo = SiloData()

    @SerializedName("attribution_display_name")
    var attributionDisplayName: String = ""

    @SerializedName("attribution_display_name_with_counts")
    var attributionDisplayNameWithCounts: String = ""

    /** Filters and sorts the space's feed offers (read by its feed feature). */
    @SerializedName("feed_filters")
    var feedFilters: List<FeedQueryEntryData> = emptyList()

    @SerializedName("feed_sorts")
    var feedSorts: List<FeedQueryEntryData> = emptyList()

    /**
     * Kept as a plain id string; nothing in this class checks it against feedSorts.
     */
    @SerializedName("default_feed_sort")
    var defaultFeedSortId: String = ""

    /** The names the space gives its course, lessons and quizzes (read by its course feature). */
    @SerializedName("course_content_silo")
    var courseContentSilo = SiloData()

    @SerializedName("lesson_silo")
    var lessonSilo = SiloData()

    @SerializedName("quiz_silo")
    var quizSilo = SiloData()

    /**
     * Unlike the other booleans this one defaults to true, so course progress shows unless the
     * payload sends false.
     */
    @SerializedName("show_course_progress")
    var showCourseProgress: Boolean = true

    /**
     * Both table-of-contents settings stay null when their keys are absent.
     */
    @SerializedName("table_of_contents_display_type")
    var tableOfContentsDisplayType: TableOfContentsDisplayType? = null

    @SerializedName("table_of_contents_expand_behavior")
    var tableOfContentsExpandBehavior: TableOfContentsExpandBehavior? = null

    /**
     * Looks the flag up in enabledFeatures through getOrFallback, so the result for a flag the map
     * lacks depends entirely on that helper.
     */
    override fun isFeatureFlagEnabled(featureFlag: FeatureFlag): Boolean {
        return enabledFeatures.getOrFallback(featureFlag)
    }

    /**
     * Reads the same enabledFeatures map as the FeatureFlag overload, so both kinds of flag share
     * one source of values.
     */
    override fun isFeatureFlagEnabled(featureFlag: TransitionalFeatureFlag): Boolean {
        return enabledFeatures.getOrFallback(featureFlag)
    }
}
