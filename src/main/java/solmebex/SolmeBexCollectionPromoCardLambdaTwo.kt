/*
 * Composable entry that only calls PromoCardComponent on the supplied MNSpaceScope receiver.
 */
package solmebex

import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

object SolmeBexCollectionPromoCardLambdaTwo {
    @Composable
    operator fun invoke(scope: MNSpaceScope) {
        scope.PromoCardComponent()
    }
}
