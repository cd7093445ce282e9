package com.syrino.android.data.constants

/**
 * Badge looks; the order matches the bvStyle attribute values of BadgeView.
 */
enum class BadgeStyle {
    FILLED,
    BORDER,
}
