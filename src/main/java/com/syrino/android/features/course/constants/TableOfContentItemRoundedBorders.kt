package com.syrino.android.features.course.constants

/**
 * Which corners of a table of contents row are rounded: a row on its own is rounded at both
 * ends, the first and last rows of a group at one end only.
 */
enum class TableOfContentItemRoundedBorders {
    NONE,
    TOP,
    BOTTOM,
    BOTH;
}
