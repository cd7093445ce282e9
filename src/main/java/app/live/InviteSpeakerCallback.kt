/*
 * Handles a value passed back to an invite-speaker fragment, with the path chosen by the action
 * code given at construction. Code 0 takes the value as a button model, marks it busy and has the
 * fragment's broadcast invite the selected attendees. Any other code takes the value as a
 * pagination result and aligns the attendee list with the current selection before redrawing.
 */
package app.live

import app.actions8.ActionRunner
import com.syrino.android.app.callbacks.MNConsumer
import solmebex.ButtonModelCallback
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.ui.components.recycler.PaginationResult
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import java.io.Serializable

class InviteSpeakerCallback(
    private val fragment: InviteSpeakerFragment,
    private val action: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(o: Any?) {
        when (action) {
            0 -> {
                // The cast throws if o is null or of another type, so callers using code 0 must
                // pass the button's model.
                val model = o as ButtonGutterModel
                model.markBusy()
                fragment.broadcast.inviteAttendees(
                    fragment,
                    fragment.selectedAttendees.memberList,
                    ActionRunner(model, fragment, 15),
                    ButtonModelCallback(model, 1)
                )
            }
            else -> {
                // The result is cast only as a type check: a null or differently typed value
                // throws before the attendee list is changed.
                o as PaginationResult
                fragment.attendees.forEachIndexed { i, model ->
                    // Re-select attendees that are already part of the selection
                    if (fragment.selectedAttendees.any { it.id == model.attendeeId }) {
                        fragment.attendees.selectMemberAt(i)
                    }
                }
                // After the selection reaches its limit, every unselected attendee is disabled.
                if (fragment.selectedAttendees.isFull()) {
                    fragment.attendees.disableAllUnselected()
                }
                val recyclerComponent = fragment.recyclerComponent
                if (recyclerComponent.isRecyclerRefreshing) {
                    recyclerComponent.toggleRecyclerRefreshing(false)
                }
                fragment.adapter?.notifyDataSetChanged()
            }
        }
    }
}
