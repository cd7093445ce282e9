package app.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * The event instance picked in the calendar was fetched (the event now holds it): the loading
 * dialog closes and the event card is redrawn for that instance.
 */
class EventCompositeConsumer(
    val component: EventComposite,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        LoadingDialog.close()
        component.renderAndPopulate()
    }
}
