package com.syrino.android.features.profile.constants

/**
 * Sections of the profile screen it can be opened scrolled to.
 */
enum class ProfileScrollTarget {
    DEFAULT,
    INTRODUCTION,
    LOCATION,
    LINKS,
    CUSTOM_FIELDS,
    BADGES,
    STREAKS_CALENDAR,
    EVENTS,
    TAB_EVENTS,
}
