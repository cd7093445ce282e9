/*
 * Handles result callbacks from the promo join flows, and each kind runs the wrapped action. In
 * LegacyPromoJoinAction, every instance wraps the kind-1 action that marks the model idle and
 * redraws it. Kind decides the value type and whether an error dialog, a log line or nothing goes
 * with it.
 */
package app.bindings

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class LegacyPromoErrorConsumer(promoJoinAction: LegacyPromoJoinAction,
                               val kind: Int) : MNConsumer<Any?>, Serializable {

    val action = promoJoinAction

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        val joinAction: MNAction = action
        when (kind) {
            // Kinds 0, 1, 3 and 5 run the action and then show the dialog. Kind 6 shows the dialog
            // first. Kinds 2 and 4 take an Intent. Any higher kind only logs the error.
            0, 1, 3 -> {
                val error = value as CommandError
                joinAction.run()
                DialogUtil.showError(error)
            }
            2, 4 -> {
                // The cast only checks that the value is an Intent. Its contents are never read.
                value as Intent
                joinAction.run()
            }
            5 -> {
                val error = value as CommandError
                joinAction.run()
                DialogUtil.showError(error)
            }
            6 -> {
                val error = value as CommandError
                DialogUtil.showError(error)
                joinAction.run()
            }
            else -> {
                val error = value as CommandError
                Timber.d(error)
                joinAction.run()
            }
        }
    }
}
