package app.events

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/** The event instance could not be fetched: the loading dialog closes and the card stays as it was. */
class EventCompositeAction(
    val component: EventComposite,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.close()
    }
}
