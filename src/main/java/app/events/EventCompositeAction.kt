package app.events

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * The event instance could not be fetched (the error of Event.fetchInstance): the loading dialog
 * closes and the card stays as it was.
 */
class EventCompositeAction(
    val component: EventComposite,
    val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        LoadingDialog.close()
    }
}
