package handlers

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * A dialog action that runs the [action] it captured; [kind] 21 is the quiz's leave-progress choice
 * (its captured action pops the quiz screen).
 */
class CapturingAction(val action: MNAction, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            21 -> action.run()
            else -> throw IllegalArgumentException("Unknown action kind $kind")
        }
    }
}
