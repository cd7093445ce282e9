/*
 * Composable entry point that renders PromoCardComponent as an extension on the given space scope.
 */
package app.bindings

import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

object PromoCardLambda15 {
    @Composable
    operator fun invoke(scope: MNSpaceScope) {
                scope.PromoCardComponent()
            }
}
