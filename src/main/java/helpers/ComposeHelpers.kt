package helpers

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/** Helpers of the hand-written composable lambda bodies, which pass the composer themselves. */
object ComposeHelpers {

    /**
     * Opens the replace group of a conditional modifier body under key and returns the changed
     * mask as an Int; the caller closes the group.
     */
    @JvmStatic
    fun startConditional(changed: Number, modifier: Modifier, label: String, composer: Composer, key: Int): Int {
        composer.startReplaceGroup(key)
        return changed.toInt()
    }

    @JvmStatic
    @OptIn(androidx.compose.runtime.InternalComposeApi::class)
    fun themeTextColor(theme: MNTheme, composer: Composer, changed: Int): Color =
        composer.consume(com.syrino.android.app.theme.LocalMNColors).textPrimary
}
