/*
 * Sets up the app theme. The outermost MNTheme fetches the theme data and builds colors and the
 * ripple from it. It provides these as composition locals, together with default typography,
 * elevation, shapes, spacing and radii. It then runs content through MNThemeProvider along with
 * the caller's getters. MNTheme calls nested inside find ThemeState.provided set and go straight
 * to the provider.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
@file:JvmName("MNThemeKt")

package com.syrino.android.app.theme

import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.isDarkMode
import app.theme.MNThemeProvider
import app.theme.ThemeState

/**
 * MNTheme reads this state's provided flag to tell whether an enclosing MNTheme has already set up
 * the base locals.
 */
@JvmField
val LocalThemeState: ProvidableCompositionLocal<ThemeState>
    = staticCompositionLocalOf { ThemeState() }

/** Where components inside a theme raise events (e.g. back) for their screen to handle; null when nobody listens. */
val LocalMNEventHandler: ProvidableCompositionLocal<((Any?) -> Unit)?>
    = staticCompositionLocalOf { null }

/** The theme with a handler for the events its components raise (read through LocalMNEventHandler). */
@Composable
fun MNTheme(isDarkMode: Boolean?, onEvent: (Any?) -> Unit, content: @Composable () -> Unit) =
    MNTheme(isDarkMode) { CompositionLocalProvider(LocalMNEventHandler provides onEvent, content = content) }

@Composable
fun MNTheme(
    isDarkMode: Boolean? = null,
    getLayoutDirection: (@Composable () -> LayoutDirection)? = null,
    getThemeData: (@Composable () -> ThemeData)? = null,
    getRippleConfiguration: (@Composable () -> RippleConfiguration)? = null,
    getMNTypography: (@Composable () -> MNTypography)? = null,
    getMNElevation: (@Composable () -> MNElevation)? = null,
    getMNShapes: (@Composable () -> MNShapes)? = null,
    getMNSpaces: (@Composable () -> MNSpaces)? = null,
    getMNRadii: (@Composable () -> MNRadii)? = null,
    content: @Composable () -> Unit,
) {
    // Built before the branch so both paths run the same wrapper around content.
    val wrappedComposable = MNThemeProvider(
        content,
        getThemeData,
        isDarkMode,
        getRippleConfiguration,
        getLayoutDirection,
        getMNTypography,
        getMNElevation,
        getMNShapes,
        getMNSpaces,
        getMNRadii
    )
    // Inside another MNTheme, only the wrapper runs, so the theme data is not fetched again and
    // the base locals are not rebuilt.
    if (LocalThemeState.current.provided) {
        wrappedComposable()
    }else {
        // Reached only at the outermost theme. The fetched data feeds both ThemeState and the
        // colors.
        val theme = Network.intermediate(true).theme
        CompositionLocalProvider(
            *buildList<ProvidedValue<*>> {
                // Setting provided makes any MNTheme inside content take the shortcut above. copy
                // keeps the other fields of the current state.
                add(LocalThemeState provides LocalThemeState.current.copy(provided = true, themeData = theme))
                // Dark mode here is read from the Context. The isDarkMode argument goes only to
                // MNThemeProvider.
                val mnColors = getMNColors(LocalContext.current.isDarkMode, theme)
                add(LocalMNColors provides mnColors)
                // The ripple is derived from the palette, so it has to be built after mnColors.
                add(LocalRippleConfiguration provides getMNRippleConfiguration(mnColors))
                // These locals get fixed default instances. The getMN getter arguments reach only
                // MNThemeProvider.
                add(LocalMNTypography provides MNTypography())
                add(LocalMNElevation provides MNElevation())
                add(LocalMNShapes provides MNShapes())
                add(LocalMNSpaces provides MNSpaces())
                add(LocalMNRadii provides MNRadii())
            }.toTypedArray(),
            // a lambda around it: the Compose compiler gives a class that implements a composable function type
            // no invoke(Object, Object), which the library calls
            content = { wrappedComposable() }
        )
    }
}
