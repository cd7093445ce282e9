@file:JvmName("MNColorKt")

package com.syrino.android.extensions

import com.syrino.android.app.models.strings.MNString
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.view.View
import androidx.annotation.ColorInt
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.ColorUtils
import com.syrino.android.BuildConfig
import com.syrino.android.app.managers.App
import com.syrino.android.app.theme.AppContrastMode
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.contexts.MBApplication
import androidx.compose.ui.graphics.Color as ComposeColor

/**
 * Whether the app currently draws in dark mode: as the app's contrast setting says, or when it
 * follows the system, only in builds that support a dark theme and while the system is in night mode.
 */
fun Context.isDarkMode(): Boolean = when (App.appContrastMode) {
    AppContrastMode.LIGHT -> false
    AppContrastMode.DARK -> true
    AppContrastMode.FOLLOW_SYSTEM -> BuildConfig.HAS_LIGHT_DARK_MODE &&
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

val Context.isDarkMode: Boolean
    @JvmName("isDarkModeValue") get() = this.isDarkMode()

/** The app-wide form of [Context.isDarkMode], read from the application context. */
fun isAppInDarkMode(): Boolean = MBApplication.getContext().isDarkMode()

/** Picks [dark] in dark mode and [light] otherwise (colours, colour resources, anything). */
fun <T> ifDarkLight(dark: T, light: T): T = if (isAppInDarkMode()) dark else light

/** The receiver in dark mode, [light] otherwise. (Own JVM name: same erased signature as the 2-arg form.) */
@JvmName("ifDarkLightInfix")
infix fun <T> T.ifDarkLight(light: T): T = if (isAppInDarkMode()) this else light

/** The colour as a Compose colour, resolved against the current composition's context. */
@Composable
fun MNColor.get(): ComposeColor = ComposeColor(get(LocalContext.current))

/** The text, resolved against the current composition's context. */
@Composable
fun MNString.get(): String = get(LocalContext.current)

/** "#AARRGGBB" for an ARGB int; without [includeAlpha] "#RRGGBB", without [includeHash] no "#". */
fun Int.toHexString(includeAlpha: Boolean = true, includeHash: Boolean = true): String =
    (if (includeHash) "#" else "") + if (includeAlpha) String.format("%08X", this) else String.format("%06X", this and 0xFFFFFF)

/** "#AARRGGBB" for a Compose colour. */
fun ComposeColor.toHexString(): String = String.format("#%08X", ColorUtils.setAlphaComponent(
    Color.rgb((red * 255).toInt(), (green * 255).toInt(), (blue * 255).toInt()), (alpha * 255).toInt()))

/** The colour darkened by [factor] (0 = unchanged, 1 = black), alpha kept. */
@ColorInt
fun Int.darkenBy(factor: Float): Int = ColorUtils.blendARGB(this, Color.BLACK, factor.coerceIn(0f, 1f)).let {
    ColorUtils.setAlphaComponent(it, Color.alpha(this))
}

fun Int.toColorStateList(): ColorStateList = ColorStateList.valueOf(this)

fun MNColor.toColorStateList(context: Context): ColorStateList = ColorStateList.valueOf(get(context))

