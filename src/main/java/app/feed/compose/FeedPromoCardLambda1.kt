package app.feed.compose

import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.features.content.shared.PromoCardComponent

/**
 * Holds the promo card content as a single shared lambda instance.
 */
object FeedPromoCardLambda1 {
    // Promo card shown inside the space scope of a feed space card.
    val content: @Composable MNSpaceScope.() -> Unit = {
        PromoCardComponent()
    }
}
