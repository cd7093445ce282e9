/*
 * Draws a PromoCardComponent, with no arguments, when invoked with an MNSpaceScope as its
 * receiver.
 */
package app.bindings

import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

object PromoCardLambda16 {
    @Composable
    operator fun MNSpaceScope.invoke() {
        PromoCardComponent()
    }
}
