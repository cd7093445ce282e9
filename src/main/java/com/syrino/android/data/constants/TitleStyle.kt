package com.syrino.android.data.constants

/**
 * Title looks of a small dialog.
 */
enum class TitleStyle {
    DEFAULT,
    INFORMATIVE,
}
