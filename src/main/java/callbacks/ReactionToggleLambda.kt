package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.ui.components.LinkModel
import java.io.Serializable

/**
 * Success of stepping the event card to another instance (kind 0 the next one, kind 1 the
 * previous one): the arrow link leaves its busy state and the card is drawn again for the instance
 * the event now shows.
 */
class ReactionToggleLambda(
    val model: LinkModel,
    val composite: EventInfoComposite,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        model.markIdle()
        composite.renderAndPopulate()
    }
}
