/*
 * Receives the result of an attendee page fetch and updates the shared LiveSelectableAttendees.
 * Mode 0 expects a List<LiveAttendeeData>, and any other mode expects a CommandError; a value of
 * the wrong kind fails the cast with ClassCastException. Both branches end by handing onResult
 * either the fetched count or the error.
 */
package app.actions9

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveSelectableAttendees
import java.io.Serializable
import timber.log.Timber

class AttendeesFetchConsumer(val attendees: LiveSelectableAttendees,
                             val onResult: MNConsumer<Any?>,
                             val mode: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(t: Any) {
        when (mode) {
            0 -> {
                t as List<LiveAttendeeData>
                Timber.d("Fetched ${t.size} Members...")

                // An empty page clears hasNext, so 20 rows set it true and 0 rows set it false.
                attendees.hasNext = !t.isEmpty()
                attendees.startMembers.addAll(t.map { LiveSelectableAttendeeModel.create(it) })

                MNCallback.safeInvoke(onResult, t.size)
            }
            else -> {
                t as CommandError
                Timber.e("Could not perform members fetch: ${t.message}")
                // Steps the page counter back by one when the fetch fails.
                attendees.page--

                MNCallback.safeInvoke(onResult, t)
            }
        }
    }
}
