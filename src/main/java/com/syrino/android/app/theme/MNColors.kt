/*
 * Builds the semantic colour set used by Compose screens for one network theme, in light or dark
 * mode. LightColorTheme resolves the theme's button, header, link and text-on-button colours once.
 * It fills every other role from the fixed StaticColors palette. DarkColorTheme copies that light
 * set and replaces only the neutral greys, backgrounds and the light overlay. getMNColors picks
 * between the two by the mode flag, and LocalMNColors carries the chosen set through composition.
 * getMNRippleConfiguration tints ripples with the set's primary text colour, so ripples turn white
 * in dark mode.
 */
package com.syrino.android.app.theme

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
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
    @get:JvmName("getBackground_0d7_KjU")
    val background: Color,
    @get:JvmName("getSurface_0d7_KjU")
    val surface: Color,
    @get:JvmName("getOnSurface_0d7_KjU")
    val onSurface: Color,
    @get:JvmName("getTextPrimary_0d7_KjU")
    val textPrimary: Color,
    @get:JvmName("getTextSecondary_0d7_KjU")
    val textSecondary: Color,
    @get:JvmName("getTextTertiary_0d7_KjU")
    val textTertiary: Color,
    @get:JvmName("getTextMuted_0d7_KjU")
    val textMuted: Color,
    @get:JvmName("getTextDefaultSubtle_0d7_KjU")
    val textDefaultSubtle: Color,
    @get:JvmName("getTextInverted_0d7_KjU")
    val textInverted: Color,
    @get:JvmName("getTextLink_0d7_KjU")
    val textLink: Color,
    @get:JvmName("getAccentText_0d7_KjU")
    val accentText: Color,
    @get:JvmName("getTextSuccess_0d7_KjU")
    val textSuccess: Color,
    @get:JvmName("getTextWarning_0d7_KjU")
    val textWarning: Color,
    @get:JvmName("getTextOnSuccess_0d7_KjU")
    val textOnSuccess: Color,
    @get:JvmName("getTextOnButtonTheme_0d7_KjU")
    val textOnButtonTheme: Color,
    @get:JvmName("getTextOnHeaderTheme_0d7_KjU")
    val textOnHeaderTheme: Color,
    @get:JvmName("getIcon_0d7_KjU")
    val icon: Color,
    @get:JvmName("getIconEmphasis_0d7_KjU")
    val iconEmphasis: Color,
    @get:JvmName("getIconMuted_0d7_KjU")
    val iconMuted: Color,
    @get:JvmName("getIconSuccess_0d7_KjU")
    val iconSuccess: Color,
    @get:JvmName("getIconWarning_0d7_KjU")
    val iconWarning: Color,
    @get:JvmName("getIconOnImage_0d7_KjU")
    val iconOnImage: Color,
    @get:JvmName("getIconOnHeaderTheme_0d7_KjU")
    val iconOnHeaderTheme: Color,
    @get:JvmName("getFill_0d7_KjU")
    val fill: Color,
    @get:JvmName("getFillHover_0d7_KjU")
    val fillHover: Color,
    @get:JvmName("getFillSecondary_0d7_KjU")
    val fillSecondary: Color,
    @get:JvmName("getFillSecondaryHover_0d7_KjU")
    val fillSecondaryHover: Color,
    @get:JvmName("getFillSecondarySelected_0d7_KjU")
    val fillSecondarySelected: Color,
    @get:JvmName("getFillSelected_0d7_KjU")
    val fillSelected: Color,
    @get:JvmName("getFillInverted_0d7_KjU")
    val fillInverted: Color,
    @get:JvmName("getFillSuccess_0d7_KjU")
    val fillSuccess: Color,
    @get:JvmName("getFillWarning_0d7_KjU")
    val fillWarning: Color,
    @get:JvmName("getFillCaution_0d7_KjU")
    val fillCaution: Color,
    @get:JvmName("getFillOnImageEmphasis_0d7_KjU")
    val fillOnImageEmphasis: Color,
    @get:JvmName("getFillButtonTheme_0d7_KjU")
    val fillButtonTheme: Color,
    @get:JvmName("getFillButtonThemeSubtle_0d7_KjU")
    val fillButtonThemeSubtle: Color,
    @get:JvmName("getBorder_0d7_KjU")
    val border: Color,
    @get:JvmName("getBorderHover_0d7_KjU")
    val borderHover: Color,
    @get:JvmName("getBorderActive_0d7_KjU")
    val borderActive: Color,
    @get:JvmName("getBorderWarning_0d7_KjU")
    val borderWarning: Color,
    @get:JvmName("getInfo_0d7_KjU")
    val info: Color,
    @get:JvmName("getOverlayLight_0d7_KjU")
    val overlayLight: Color,
    @get:JvmName("getBackdropMobilePopup_0d7_KjU")
    val backdropMobilePopup: Color,
) {
    // These aliases are computed getters over the constructor fields, so they follow any copy().
    // In DarkColorTheme, where textPrimary becomes white, primaryText, primaryTextColor and
    // textColor all read white too. They are not data-class properties, so equals, hashCode and
    // copy ignore them.
    @get:JvmName("getPrimaryText_0d7_KjU")
    val primaryText: Color get() = textPrimary
    @get:JvmName("getSecondaryText_0d7_KjU")
    val secondaryText: Color get() = textSecondary
    @get:JvmName("getPrimaryTextColor_0d7_KjU")
    val primaryTextColor: Color get() = textPrimary
    @get:JvmName("getSecondaryTextColor_0d7_KjU")
    val secondaryTextColor: Color get() = textSecondary
    // Reads textTertiary, which is grey5 in both the light and the dark set, because
    // DarkColorTheme sets it to the same value.
    @get:JvmName("getThirdlyTextColor_0d7_KjU")
    val thirdlyTextColor: Color get() = textTertiary
    // A third alias of textPrimary.
    @get:JvmName("getTextColor_0d7_KjU")
    val textColor: Color get() = textPrimary

    /** Text drawn over an image (always white, whatever the mode). */
    @get:JvmName("getTextOnImage_0d7_KjU")
    val textOnImage: Color get() = Color.White

    /** An icon on a button-theme fill: the same colour as text on it. */
    @get:JvmName("getIconOnButtonTheme_0d7_KjU")
    val iconOnButtonTheme: Color get() = textOnButtonTheme

    /** The accent (network button) colour for text and strokes, as an ARGB int. */
    fun accentForegroundColorAsInt(): Int = accentText.toArgb()

    /** The default colour for text and strokes (primary text), as an ARGB int. */
    fun defaultForegroundColorAsInt(): Int = textPrimary.toArgb()
}

/** The semantic colours (older name). */
typealias SemanticColors = MNColors

/**
 * With no provider above it, reads get a light set built from a default ThemeData. Because this is
 * a static local, changing the provided set recomposes the whole content under the provider rather
 * than only the places that read it.
 */
val LocalMNColors: ProvidableCompositionLocal<MNColors> = staticCompositionLocalOf { LightColorTheme(ThemeData()) }

/**
 * Resolves the theme colour through MNColor.get with the application context, so every theme build
 * needs MBApplication's context. Color(Int) reads the result as packed ARGB, alpha included.
 */
private fun MNColor.toColor(): Color = Color(get(MBApplication.getContext()))

/** Light-mode colours for the network theme. */
fun LightColorTheme(theme: ThemeData): MNColors {
    // Resolved once and reused for three roles: accentText, fillButtonTheme and
    // fillButtonThemeSubtle, the last at 12% alpha. DarkColorTheme keeps all three, so the
    // network's button colour is the same in both modes.
    val button = theme.buttonColor.toColor()
    // The header colour feeds only borderActive and the brightness test below; the header fill
    // itself is not part of this set.
    val header = theme.headerColor.toColor()
    // Relative luminance runs from 0 (black) to 1 (white) and picks the foreground on the header.
    // Pure yellow #FFFF00 gives about 0.93, above 0.5, so text and icons on it are dark grey8. Mid
    // grey #808080 gives only about 0.22, because the channels are linearized first, so it gets
    // white.
    val isHeaderLight = header.luminance() > 0.5f
    // Every role not derived from the theme comes from StaticColors. Roles that DarkColorTheme
    // does not override keep these light values in dark mode. These include text and icons on the
    // header, the link colour, the success, warning and caution tones and text on success.
    // iconOnImage, fillOnImageEmphasis, info and the popup backdrop are kept as well.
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
        textOnHeaderTheme = if (isHeaderLight) StaticColors.grey8 else StaticColors.white,
        icon = StaticColors.grey7,
        iconEmphasis = StaticColors.grey8,
        iconMuted = StaticColors.grey5,
        iconSuccess = StaticColors.green,
        iconWarning = StaticColors.orange,
        iconOnImage = StaticColors.white,
        iconOnHeaderTheme = if (isHeaderLight) StaticColors.grey8 else StaticColors.white,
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
