package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.components.events.EventInfoComposite
import java.io.Serializable

/**
 * The event pass was fetched (the event keeps it): the event composite is redrawn and the follow-up
 * that opens the event link runs.
 */
class EventPassCallback(
    val composite: EventInfoComposite,
    val nextAction: MNAction,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        composite.renderAndPopulate()
        nextAction.run()
    }
}
