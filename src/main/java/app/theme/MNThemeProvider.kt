/*
 * Wraps composable content in a CompositionLocalProvider that overrides only the theme locals for
 * which a provider or flag was passed. Every other local is inherited unchanged from the enclosing
 * composition. Each provider is itself composable and is called while invoke composes, before
 * content runs. Colors and ripple configuration are treated as one group: passing any of theme
 * data, dark mode or ripple re-provides both.
 */
package app.theme

import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.material.RippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidedValue
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.app.theme.LocalMNColors
import com.syrino.android.app.theme.LocalMNElevation
import com.syrino.android.app.theme.LocalMNRadii
import com.syrino.android.app.theme.LocalMNShapes
import com.syrino.android.app.theme.LocalMNSpaces
import com.syrino.android.app.theme.LocalMNTypography
import com.syrino.android.app.theme.LocalThemeState
import com.syrino.android.app.theme.MNElevation
import com.syrino.android.app.theme.MNRadii
import com.syrino.android.app.theme.MNShapes
import com.syrino.android.app.theme.MNSpaces
import com.syrino.android.app.theme.MNTypography
import com.syrino.android.app.theme.getMNColors
import com.syrino.android.data.json.ThemeData

/**
 * A null parameter means "keep the outer value"; a non-null one overrides its local.
 */
class MNThemeProvider(
    private val content: @Composable () -> Unit,
    private val themeDataProvider: (@Composable () -> ThemeData)?,
    private val darkMode: Boolean?,
    private val rippleConfigProvider: (@Composable () -> RippleConfiguration)?,
    private val layoutDirectionProvider: (@Composable () -> LayoutDirection)?,
    private val typographyProvider: (@Composable () -> MNTypography)?,
    private val elevationProvider: (@Composable () -> MNElevation)?,
    private val shapesProvider: (@Composable () -> MNShapes)?,
    private val spacesProvider: (@Composable () -> MNSpaces)?,
    private val radiiProvider: (@Composable () -> MNRadii)?
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        CompositionLocalProvider(
            values = buildList<ProvidedValue<*>> {
                themeDataProvider?.let {
                    // copy keeps every other field of the outer theme state and replaces only
                    // themeData.
                    add(LocalThemeState.provides(LocalThemeState.current.copy(themeData = it())))
                }
                // Inside buildList, reading current still returns the outer values, because
                // nothing added here is provided yet. For that reason themeData is fetched again
                // from the provider instead of being read back from LocalThemeState. For example,
                // with only darkMode = true given, colors come from getMNColors(true, outer
                // themeData), and the outer ripple is provided again unchanged.
                if (themeDataProvider != null || darkMode != null || rippleConfigProvider != null) {
                    val darkMode = darkMode ?: LocalMNColors.current.isDarkMode
                    val themeData = themeDataProvider?.invoke() ?: LocalThemeState.current.themeData
                    val rippleConfig = rippleConfigProvider?.invoke() ?: LocalRippleConfiguration.current
                    add(LocalMNColors.provides(getMNColors(darkMode, themeData)))
                    add(LocalRippleConfiguration.provides(rippleConfig))
                }
                layoutDirectionProvider?.let {
                    add(LocalLayoutDirection.provides(it()))
                }
                typographyProvider?.let {
                    add(LocalMNTypography.provides(it()))
                }
                elevationProvider?.let {
                    add(LocalMNElevation.provides(it()))
                }
                shapesProvider?.let {
                    add(LocalMNShapes.provides(it()))
                }
                spacesProvider?.let {
                    add(LocalMNSpaces.provides(it()))
                }
                radiiProvider?.let {
                    add(LocalMNRadii.provides(it()))
                }
            }.toTypedArray(),
            content = content,
        )
    }
}
