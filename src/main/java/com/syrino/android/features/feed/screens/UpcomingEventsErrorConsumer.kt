package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import timber.log.Timber
import java.io.Serializable

/**
 * The error side of the upcoming-events pages read to refresh the event indicators: a page that
 * fails ends the walk ([onComplete] runs, the indicators keep what they had).
 */
class UpcomingEventsErrorConsumer @JvmOverloads constructor(
    private val onComplete: MNAction = MNAction { },
) : MNConsumer<CommandError>, Serializable {
    override fun acceptThrows(t: CommandError) {
        Timber.w(t, "Could not fetch upcoming events for the indicators")
        onComplete.run()
    }
}
