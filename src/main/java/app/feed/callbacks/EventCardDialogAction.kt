package app.feed.callbacks

import app.feed.actions.ActionResultConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Event menu choices. Kind 0 deletes all instances of the event: right away when only the creator
 * RSVPed, otherwise through the message-attendees popup (as the single-instance delete does).
 * Kind 1 opens the RSVP choice for the event again ("Update RSVP").
 */
class EventCardDialogAction(
    val card: EventCard,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> {
                if (card.event.creatorOnlyRsvp) {
                    LoadingDialog.showDark()
                    card.delete(
                        FragmentNavigator.subscriptionHandler,
                        MNAction {
                            Feed.removeCard(card)
                            LoadingDialog.close()
                        },
                        MNConsumer<CommandError?> { error ->
                            LoadingDialog.close()
                            if (error != null) DialogUtil.showError(error)
                        }
                    )
                } else {
                    EventMessageAllPopup.createForDelete(card, false).show()
                }
            }
            else -> card.event.handleRsvpClick(
                FragmentNavigator.subscriptionHandler,
                RsvpResponse.NONE,
                MNAction { },
                ActionResultConsumer(10)
            )
        }
    }
}
