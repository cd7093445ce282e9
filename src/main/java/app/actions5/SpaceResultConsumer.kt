/*
 * Serializable consumer tied to one space id. By kind, it either logs a failed request for that
 * space or, for kind 5, stores the first upcoming event instance from a fetched list in
 * IndicatorsRepository. Kinds 0 to 4 and every kind other than 0 to 5 cast the argument to
 * CommandError, so any other value throws ClassCastException. Only kinds 0 and 1 put the error
 * itself into the log; the other failure messages use spaceId alone.
 */
package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.Event
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.features.indicators.api.IndicatorsRepository

import java.io.Serializable

import timber.log.Timber

class SpaceResultConsumer(
    val spaceId: Long,
    val kind: Int,
) : MNConsumer<Any?>
    , Serializable
{
    @Throws(Exception::class)
    override fun acceptThrows(argument: Any?)
    {
        when (kind) {
            0 -> {
                val error = argument as CommandError
                Timber.e(error, "Failed to leave Green Room: $spaceId")
            }

            1 -> {
                val commandError = argument as CommandError
                Timber.w("Failed to mark notification $spaceId as read: ${commandError.message}")
            }

            2 -> {
                argument as CommandError
                Timber.w("Failed fetching Space $spaceId for fetchTopFeedItems()!")
            }

            3 -> {
                argument as CommandError
                Timber.e("Could not update notification setting for space: $spaceId")
            }

            4 -> {
                argument as CommandError
                Timber.e("Could not update notification setting for space: $spaceId")
            }

            5 -> {
                // At run time the cast checks only ListData, not its item type, so an item of
                // another type fails later, when it.event is read.
                val model = argument as ListData<EventInstanceData>
                // firstOrElse is given a fresh EventInstanceData as its fallback, and ?.let skips
                // the repository update only when it returns null.
                firstOrElse(model.items, EventInstanceData())?.let {
                    IndicatorsRepository.updateUpcomingEvent(spaceId, Event(it.event))
                }
            }

            else -> {
                argument as CommandError
                Timber.w("Failed to fetch upcoming Event for Space $spaceId")
            }
        }
    }
}
