package com.syrino.android.data.constants

/**
 * Sizes of an embedded link preview: SMALL shows avatar and title, MEDIUM and LARGE add a subtitle
 * and an optional action button.
 */
enum class EmbeddedLinkSizes {
    SMALL,
    MEDIUM,
    LARGE,
}
