package app.feed.suggestions

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Success of the user commit made by the location prompt (kind 1: with the device coordinates,
 * kind 0: without a location): the prompt moves on through its continue callback.
 */
class CommitSuccessCallback(
    val callback: MultiActionCallback,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        callback.run()
    }
}
