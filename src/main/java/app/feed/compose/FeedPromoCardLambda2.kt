package app.feed.compose

import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

/**
 * Same content as FeedPromoCardLambda1, used for kind 1 of SpaceCardComposable.
 */
object FeedPromoCardLambda2 {
    // Promo card shown inside the space scope of a feed space card.
    val content: @Composable MNSpaceScope.() -> Unit = {
        PromoCardComponent()
    }
}
