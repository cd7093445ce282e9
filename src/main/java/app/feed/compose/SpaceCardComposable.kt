package app.feed.compose

import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.scope.MNSpaceScope

/**
 * Picks which content to render inside the space scope by kind.
 */
class SpaceCardComposable(
    @JvmField val space: SolmeBex,
    @JvmField val kind: Int,
) {
    @Composable
    operator fun invoke(
        it: Unit,
    ) {
        // Kinds 0 and 1 both render the promo card. Kind 2 and any other value (built by no caller;
        // they stood for two compiler-made lambdas of SolmeBexCollectionFragment) render it too.
        when (kind) {
            0 -> MNSpaceScope(
                space,
                content = FeedPromoCardLambda1.content
            )

            1 -> MNSpaceScope(
                space,
                content = FeedPromoCardLambda2.content
            )

            2 -> MNSpaceScope(
                space,
                content = FeedPromoCardLambda1.content
            )

            else ->
                MNSpaceScope(
                    space,
                    content = FeedPromoCardLambda2.content
                )
        }
    }
}
