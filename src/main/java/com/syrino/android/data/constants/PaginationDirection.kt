package com.syrino.android.data.constants

/**
 * Which side of the loaded items a page belongs to: before them, after them, or neither (a first
 * load).
 */
enum class PaginationDirection {
    PREVIOUS,
    NONE,
    NEXT,
}
