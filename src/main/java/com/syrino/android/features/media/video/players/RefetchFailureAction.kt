package com.syrino.android.features.media.video.players

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import java.io.Serializable

/**
 * Runs when the streaming address of a video could not be fetched again (it had expired): the
 * player's error callback gets [message].
 */
class RefetchFailureAction(
    private val onError: MNConsumer<Any?>,
    private val message: String = "This video can't be played right now.",
) : MNAction, Serializable {
    override fun runThrows() {
        onError.accept(message)
    }
}
