package com.syrino.android.data.constants

/**
 * Content types the discovery search may ask for; [value] is the name the server takes.
 */
enum class SearchAndDiscoverySupportedTypes(val value: String) {
    MEMBERS("members"),
    POSTS("posts"),
    EVENTS("events"),
    FLEX_SPACES("flex_spaces"),
}
