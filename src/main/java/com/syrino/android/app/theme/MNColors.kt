package com.syrino.android.app.theme

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ThemeData

/**
 * The semantic colours of the Compose screens for one mode (light or dark) and one network theme:
 * what text, icons, fills and borders use, plus the network's own button and header colours.
 */
@Immutable
data class MNColors(
    val isDarkMode: Boolean,
    val theme: ThemeData,
    val background: Color,
    val surface: Color,
    val onSurface: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textMuted: Color,
    val textDefaultSubtle: Color,
    val textInverted: Color,
    val textLink: Color,
    val accentText: Color,
    val textSuccess: Color,
    val textWarning: Color,
    val textOnSuccess: Color,
    val textOnButtonTheme: Color,
    val textOnHeaderTheme: Color,
    val icon: Color,
    val iconEmphasis: Color,
    val iconMuted: Color,
    val iconSuccess: Color,
    val iconWarning: Color,
    val iconOnImage: Color,
    val iconOnHeaderTheme: Color,
    val fill: Color,
    val fillHover: Color,
    val fillSecondary: Color,
    val fillSecondaryHover: Color,
    val fillSecondarySelected: Color,
    val fillSelected: Color,
    val fillInverted: Color,
    val fillSuccess: Color,
    val fillWarning: Color,
    val fillCaution: Color,
    val fillOnImageEmphasis: Color,
    val fillButtonTheme: Color,
    val fillButtonThemeSubtle: Color,
    val border: Color,
    val borderHover: Color,
    val borderActive: Color,
    val borderWarning: Color,
    val info: Color,
    val overlayLight: Color,
    val backdropMobilePopup: Color,
) {
    val primaryText: Color get() = textPrimary
    val secondaryText: Color get() = textSecondary
    val primaryTextColor: Color get() = textPrimary
    val secondaryTextColor: Color get() = textSecondary
    val thirdlyTextColor: Color get() = textTertiary
    val textColor: Color get() = textPrimary

    /** An icon on a button-theme fill: the same colour as text on it. */
    val iconOnButtonTheme: Color get() = textOnButtonTheme
}

/** The semantic colours (older name). */
typealias SemanticColors = MNColors

val LocalMNColors: ProvidableCompositionLocal<MNColors> = staticCompositionLocalOf { LightColorTheme(ThemeData()) }

private fun MNColor.toColor(): Color = Color(get(MBApplication.getContext()))

/** Light-mode colours for the network theme. */
fun LightColorTheme(theme: ThemeData): MNColors {
    val button = theme.buttonColor.toColor()
    val header = theme.headerColor.toColor()
    return MNColors(
        isDarkMode = false,
        theme = theme,
        background = StaticColors.grey1,
        surface = StaticColors.white,
        onSurface = StaticColors.grey8,
        textPrimary = StaticColors.grey8,
        textSecondary = StaticColors.grey6,
        textTertiary = StaticColors.grey5,
        textMuted = StaticColors.grey4,
        textDefaultSubtle = StaticColors.grey6,
        textInverted = StaticColors.white,
        textLink = theme.linkColor.toColor(),
        accentText = button,
        textSuccess = StaticColors.green,
        textWarning = StaticColors.orange,
        textOnSuccess = StaticColors.white,
        textOnButtonTheme = theme.textOnButtonColor.toColor(),
        textOnHeaderTheme = if (theme.isButtonColorLight) StaticColors.grey8 else StaticColors.white,
        icon = StaticColors.grey7,
        iconEmphasis = StaticColors.grey8,
        iconMuted = StaticColors.grey5,
        iconSuccess = StaticColors.green,
        iconWarning = StaticColors.orange,
        iconOnImage = StaticColors.white,
        iconOnHeaderTheme = if (theme.isButtonColorLight) StaticColors.grey8 else StaticColors.white,
        fill = StaticColors.grey2,
        fillHover = StaticColors.grey3,
        fillSecondary = StaticColors.grey1,
        fillSecondaryHover = StaticColors.grey2,
        fillSecondarySelected = StaticColors.grey3,
        fillSelected = StaticColors.grey3,
        fillInverted = StaticColors.grey8,
        fillSuccess = StaticColors.greenLight,
        fillWarning = StaticColors.orangeLight,
        fillCaution = StaticColors.redLight,
        fillOnImageEmphasis = StaticColors.black.copy(alpha = 0.6f),
        fillButtonTheme = button,
        fillButtonThemeSubtle = button.copy(alpha = 0.12f),
        border = StaticColors.grey3,
        borderHover = StaticColors.grey4,
        borderActive = header,
        borderWarning = StaticColors.orange,
        info = StaticColors.blue,
        overlayLight = StaticColors.white.copy(alpha = 0.6f),
        backdropMobilePopup = StaticColors.black.copy(alpha = 0.5f),
    )
}

/** Dark-mode colours for the network theme. */
fun DarkColorTheme(theme: ThemeData): MNColors = LightColorTheme(theme).copy(
    isDarkMode = true,
    background = StaticColors.black,
    surface = StaticColors.grey8,
    onSurface = StaticColors.white,
    textPrimary = StaticColors.white,
    textSecondary = StaticColors.grey4,
    textTertiary = StaticColors.grey5,
    textMuted = StaticColors.grey6,
    textDefaultSubtle = StaticColors.grey4,
    textInverted = StaticColors.grey8,
    icon = StaticColors.grey3,
    iconEmphasis = StaticColors.white,
    iconMuted = StaticColors.grey5,
    fill = StaticColors.grey7,
    fillHover = StaticColors.grey6,
    fillSecondary = StaticColors.grey8,
    fillSecondaryHover = StaticColors.grey7,
    fillSecondarySelected = StaticColors.grey6,
    fillSelected = StaticColors.grey6,
    fillInverted = StaticColors.white,
    border = StaticColors.grey7,
    borderHover = StaticColors.grey6,
    overlayLight = StaticColors.black.copy(alpha = 0.4f),
)

/** The colours for the mode and network theme. */
fun getMNColors(isDarkMode: Boolean, theme: ThemeData): MNColors =
    if (isDarkMode) DarkColorTheme(theme) else LightColorTheme(theme)

/** Ripples drawn in the primary text colour. */
@OptIn(ExperimentalMaterialApi::class)
fun getMNRippleConfiguration(colors: MNColors): RippleConfiguration = RippleConfiguration(color = colors.textPrimary)
