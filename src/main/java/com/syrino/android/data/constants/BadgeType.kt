package com.syrino.android.data.constants

/**
 * What a badge shows.
 */
sealed interface BadgeType {
    /** A badge made of its icon alone. */
    data object Icon : BadgeType
}
