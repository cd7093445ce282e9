/*
 * Lists the kinds of parts, from story text to hero media, that a feed card can contain.
 */
package com.syrino.android.features.feed.components

enum class CardComponentType {
    STORY,
    ATTRIBUTION_TITLE,
    LOCATION_AND_DATE_TEXT,
    SPACE_AND_LOCATION_TEXT,
    TAGS,
    REACTIONS_BAR,
    ACTION_BAR,
    CHEER_BAR,
    PROGRESS,
    MEDIA_COMPOSITE,
    HERO_MEDIA,
}
