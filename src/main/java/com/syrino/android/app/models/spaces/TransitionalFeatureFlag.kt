/*
 * Lists feature flags, and each entry carries the key string that identifies it. Whether a flag is
 * on is decided by the OwnableSpace passed in, which defaults to the intermediate network, and
 * isNotEnabled is the exact negation of isEnabled.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace

enum class TransitionalFeatureFlag(val fieldName: String) {
    NATIVE_VIDEOS_IN_COMMENTS("native_video_in_post_comments:alpha"),

    PAYMENT_MIGRATIONS_ACKNOWLEDGMENT("payment_migrations_acknowledgment:general"),

    PRIVACY_BREAKDOWN("privacy_breakdown:general"),

    PAYMENT_MIGRATIONS_EMAIL_VERIFICATION("payment_migrations_email_verification:general"),

    GAMIFICATION_STREAK_MILESTONES("gamification_streak_milestones:general"),

    GAMIFICATION_STREAK_CALENDAR_DEVELOPMENT("gamification_streak_calendar_development:general"),

    EMOJI_REACTIONS_IN_CHAT("emoji_reactions_in_chat:general"),

    EMOJI_REACTIONS_IN_POSTS_AND_COMMENTS("emoji_reactions_in_posts_and_comments:general"),

    MOBILE_HOME_NAV("mobile_home_nav:general"),

    SUBSCRIPTION_INTERVALS("subscription_intervals:build"),

    TABLE_OF_CONTENTS_GRID_VIEW("table_of_contents_grid_view:general2"),

    POST_HERO_MEDIA("post_hero_media:general"),
    ;

    /**
     * A single false value shared by every entry, not set per flag.
     */
    val fallbackValue = false

    /**
     * The space does the lookup with this entry; pass a specific space to check the flag for that
     * space instead of the intermediate network.
     */
    fun isEnabled(
        owningSpace: OwnableSpace = Network.intermediate(true)
    ): Boolean = owningSpace.isFeatureFlagEnabled(featureFlag = this)

    fun isNotEnabled(
        owningSpace: OwnableSpace = Network.intermediate(true)
    ) = !isEnabled(owningSpace = owningSpace)
}
