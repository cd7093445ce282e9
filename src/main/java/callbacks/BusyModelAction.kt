package callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

/**
 * Releases a button that was marked busy when its flow started. The kind records the caller
 * (1 the plan about launcher, 2 the feed callback, 4 the payment flow); each only marks the model
 * idle.
 */
class BusyModelAction(
    val model: LegacyButtonModel,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        model.markIdle()
    }
}
