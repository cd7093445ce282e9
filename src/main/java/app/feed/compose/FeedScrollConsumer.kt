/*
 * Routes a three-argument callback to one of four targets chosen by kind, casting handler and the
 * untyped arguments to what each target needs. The kind must match the handler's real type, or the
 * cast fails when the callback runs.
 */
package app.feed.compose

import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.recycler.RecyclerModel
import java.io.Serializable

class FeedScrollConsumer(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val kind: Int,
): MNTriConsumer<Any?, Any?, Any?>, Serializable {
    override fun accept(
        model: Any?,
        columnCount: Any?,
        offset: Any?,
    ) {
        when (kind) {
            // Passes all three arguments on. columnCount and offset must be Ints, and a null fails
            // the cast.
            0 -> (handler as FeedComposite).model.signalScroll(
                model as RecyclerModel,
                columnCount as Int,
                offset as Int,
            )

            1 -> (handler as LegacyBaseConversationDetailFragment).apply {
                // The badge is hidden only when the list is at the bottom and no further page
                // remains to load. Otherwise it is left as it is.
                if (recyclerComponent.isScrolledToBottom && !conversation.nextPageLoadStrategy.hasMore) {
                    setShouldShowFloatingBadge(false)
                }
            }

            // Only columnCount and offset are used here, and model is ignored.
            2 -> (handler as BaseFeedFragment).onScroll(
                columnCount as Int,
                offset as Int,
            )

            else ->
                (handler as SwitcherPageFragment).apply {
                    // Any kind other than 0 to 2 closes the drawer before starting the onboarding
                    // chooser.
                    this.drawerHost.closeDrawer()
                    ExternalOnboarding.navigator.beginChooser()
                }
        }
    }
}
