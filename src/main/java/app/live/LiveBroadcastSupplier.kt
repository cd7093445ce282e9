/*
 * Returns one of four values for a live broadcast fragment, chosen by the action code given at
 * construction. Code 0 resets the speaker adapter's active speaker. Code 1 reads the broadcast
 * argument, using an empty broadcast when it is absent. Code 2 builds a loading component. Any
 * other code reads the dismiss action argument.
 */
package app.live

import actions.IndexedAction
import app.actions8.ActionRunner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.live.components.LiveBroadcastLoadingComponent
import com.syrino.android.features.live.components.LiveBroadcastLoadingModel
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.adapters.LiveSpeakerAdapter
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment

class LiveBroadcastSupplier(
    private val fragment: LiveBroadcastFragment,
    private val action: Int
) : () -> Any? {

    override fun invoke(): Any? {
        return when (action) {
            0 -> {
                val speakerAdapter: LiveSpeakerAdapter? = fragment.speakerAdapter
                speakerAdapter?.resetActiveSpeaker()
                // Without this line, the branch would yield the safe call's null when the adapter
                // is absent.
                Unit
            }
            1 -> fragment.getArgumentSafe(
                "live_broadcast",
                LiveBroadcast.empty()
            ) as LiveBroadcast
            2 -> {
                val model = LiveBroadcastLoadingModel()
                model.messagesList = fragment.resolveStringArray(R.array.loading_messages).toList()
                model.endMessage = fragment.resolveString(R.string.live_broadcast_loading_ended)
                model.endMessageMillis = 2000L
                model.onLoadingFinishes = ActionRunner(model, fragment, 16)
                model.onMessagesRoundComplete = ClickLambda(fragment, 5)
                LiveBroadcastLoadingComponent(model)
            }
            else -> fragment.getArgumentSafe(
                "on_dismiss",
                IndexedAction(14)
            ) as MNAction
        }
    }
}
