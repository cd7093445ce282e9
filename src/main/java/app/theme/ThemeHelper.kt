/*
 * Plain forwarders to the top-level app.compose.theme functions, for callers that hold a Composer
 * and changed mask.
 */
package app.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/** Theme lookups for code that passes the composer itself (see app.compose.theme.UtilityFunctions). */
object ThemeHelper {
    /**
     * Theme, composer and changed pass through unchanged.
     */
    fun primaryTextColor(theme: MNTheme, composer: Composer, changed: Int): Color =
        app.compose.theme.primaryTextColor(theme, composer, changed)

    /**
     * The arrangement passes through as is; the result type narrows to HorizontalOrVertical.
     */
    fun spacingArrangement(
        theme: MNTheme,
        composer: Composer,
        changed: Int,
        arrangement: Arrangement,
    ): Arrangement.HorizontalOrVertical =
        app.compose.theme.spacingArrangement(theme, composer, changed, arrangement)
}
