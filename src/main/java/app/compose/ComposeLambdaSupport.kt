package app.compose

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Helpers of the hand-written composable lambda bodies, which pass the composer themselves. */
object ComposeLambdaSupport {

    /**
     * Opens the replace group of a conditional modifier body under key and returns the changed
     * mask as an Int; the caller closes the group.
     */
    @JvmStatic
    fun startReplaceGroup(changed: Number, modifier: Modifier, label: String, composer: Composer, key: Int): Int {
        composer.startReplaceGroup(key)
        return changed.toInt()
    }
}
