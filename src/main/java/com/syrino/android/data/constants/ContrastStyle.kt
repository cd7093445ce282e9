package com.syrino.android.data.constants

/**
 * The background a component is drawn on, which decides its text and icon colours.
 */
enum class ContrastStyle {
    DEFAULT,
    LIGHT,
    DARK,
    THEME,
}
