package com.syrino.android.ui.compose

import com.syrino.android.data.json.ThemeData

/**
 * Builds ThemeData for previews and debug screens: a dark button theme (white text on the button),
 * a light one (dark text), or explicit hex colors. Unset colors keep ThemeData's defaults.
 */
class DebugThemeDataBuilder
{
    private var buttonColorHex: String = ""
    private var headerColorHex: String = ""
    private var linkColorHex: String = ""

    /** A dark button color, so text on buttons is white. */
    fun withDarkButtonTheme(): DebugThemeDataBuilder = withButtonColor(DARK_BUTTON_COLOR)

    /** A light button color, so text on buttons is dark. */
    fun withLightButtonTheme(): DebugThemeDataBuilder = withButtonColor(LIGHT_BUTTON_COLOR)

    fun withButtonColor(hex: String): DebugThemeDataBuilder = apply { buttonColorHex = hex }

    fun withHeaderColor(hex: String): DebugThemeDataBuilder = apply { headerColorHex = hex }

    fun withLinkColor(hex: String): DebugThemeDataBuilder = apply { linkColorHex = hex }

    fun build(): ThemeData = ThemeData().also {
        it.buttonColorHex = buttonColorHex
        it.headerColorHex = headerColorHex
        it.linkColorHex = linkColorHex
    }

    private companion object
    {
        const val DARK_BUTTON_COLOR = "#3A2E8C"
        const val LIGHT_BUTTON_COLOR = "#F5E663"
    }
}
