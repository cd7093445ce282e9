/*
 * Lists the features a space can have switched on, each paired with the string it is known by on
 * the server. A caller asks whether a flag is on through isEnabled, which hands the flag to the
 * space's isFeatureFlagEnabled. isNotEnabled negates that answer and has the same default space.
 * When no space is passed, the check runs against Network.intermediate(true), looked up afresh on
 * every call.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * A feature a space can have switched on. Each fieldName is the key of the space's
 * enabled_features map; a key the server leaves out counts as [fallbackValue] (off).
 */
enum class FeatureFlag(val fieldName: String) {
    /**
     * Renaming a constant leaves its fieldName alone. Changing the string changes which key of
     * enabled_features the flag is read from.
     */
    ABOUT_ME_ASSISTANT("about_me_assistant"),
    ADVANCED_BRANDING("advanced_branding"),
    ALLOW_RESET_TOC_PROGRESS("allow_reset_toc_progress"),
    AMBASSADOR("ambassador"),
    ARTICLES("articles"),
    AUTOJOIN_SPACE("autojoin_space"),
    CHAT("chat"),
    CONVERSATION_MUTING("conversation_muting"),
    CONVERSATION_STARTER("conversation_starter"),
    COURSE_CONTENT("course_content"),
    CUSTOM_LANDING_LOCATIONS("custom_landing_locations"),
    DARK_MODE_BRAND_ASSETS("dark_mode_brand_assets"),
    EVENTS("events"),
    FEED("feed"),
    FORCE_STRICT_PRIVACY("force_strict_privacy"),
    GAMIFICATION_POINTS("gamification_points"),
    GAMIFICATION_STREAKS("gamification_streaks"),
    HIDE_MEMBER_COUNT("hide_member_count"),
    INDIVIDUAL_PRIVATE_CHAT_CONTROL("individual_private_chat_control"),
    LOCATION("location"),
    MEMBER_ARTICLE_CREATION("member_article_creation"),
    MEMBER_BADGES("member_badges"),
    MEMBER_CUSTOM_SUPPORT("member_custom_support"),
    MEMBER_EVENT_CREATION("member_event_creation"),
    MEMBER_INVITES("member_invites"),
    MEMBER_LIST_EXPLORE_TAB_FIRST("member_list_explore_tab_first"),
    MEMBER_NATIVE_VIDEO_CREATION("member_native_video_creation"),
    MEMBER_POLL_CREATION("member_poll_creation"),
    MEMBER_POST_CREATION("member_post_creation"),
    MEMBER_PROFILE_SIMILARITIES("member_profile_similarities"),
    MODERATOR_LIVE_STREAM_CREATION("moderator_live_stream_creation"),
    MODERATOR_NATIVE_VIDEO_CREATION("moderator_native_video_creation"),
    POLLS("polls"),
    POSTS("posts"),
    POST_NATIVE_VIDEO("post_native_video"),
    PRIVATE_CHAT("private_chat"),
    PROMOTED_SPACE("promoted_space"),
    REQUIRE_MEMBER_BILLING_ADDRESS("require_member_billing_address"),
    SEARCH_SORT_BY_DATE_CREATED("search_sort_by_date_created"),
    SPACE_HOST_LIVE_STREAM_CREATION("space_host_live_stream_creation"),
    SPACE_MODERATOR_LIVE_STREAM_CREATION("space_moderator_live_stream_creation"),
    SYSTEM_COLLECTION("system_collection"),
    TAX_ENABLED("tax_enabled"),
    TAX_INCLUSIVE("tax_inclusive"),
    WELCOME_CHECKLIST("welcome_checklist"),
    /**
     * The lone semicolon closes the entry list so the property and functions below can follow.
     */
    ;

    /**
     * Set in the body rather than per entry, so every flag carries the same false fallback.
     */
    val fallbackValue = false

    /**
     * By default the flag is checked against Network.intermediate(true); pass another space to
     * check it there instead.
     */
    fun isEnabled(
        owningSpace: OwnableSpace = Network.intermediate(true)
    ): Boolean = owningSpace.isFeatureFlagEnabled(featureFlag = this)

    /**
     * Kotlin evaluates the default at each call, so Network.intermediate(true) is fetched here and
     * passed to isEnabled, which then checks that same space rather than fetching its own.
     */
    fun isNotEnabled(
        owningSpace: OwnableSpace = Network.intermediate(true)
    ) = !isEnabled(owningSpace = owningSpace)
}
