package com.syrino.android.data.constants

/**
 * The rows an about card of a space can list.
 */
enum class AboutLinkType {
    MEMBER_COUNT,
    INFO,
    LOCATION,
    WEBSITE_URL,
}
