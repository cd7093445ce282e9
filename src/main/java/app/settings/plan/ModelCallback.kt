package app.settings.plan

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * Ends the plan lookup that a settings button started: the button, marked busy when tapped, goes
 * back to idle. PaymentController runs it after success and failure alike (kind 3 a purchased
 * bundle, kind 4 a subscription).
 */
class ModelCallback(val model: BaseComponentModel<*>, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        model.markIdle()
    }
}
