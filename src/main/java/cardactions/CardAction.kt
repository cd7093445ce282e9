package cardactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import java.io.Serializable

/** Dismiss of a feed card that has no binder (kind 17): the card is taken out of the feeds. */
class CardAction(
    val card: FeedCard,
    val kind: Int
) : MNAction, MNConsumer<Any?>, Serializable {
    override fun runThrows() {
        Feed.removeCard(card)
    }

    override fun acceptThrows(t: Any?) = runThrows()
}
