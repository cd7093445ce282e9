/*
 * Passes each received value, cast to CommandError, to the builder's onFailure. Every kind takes
 * the same path, so a value that is not a CommandError throws before onFailure is called.
 */
package app.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.payments.PlanAboutLauncher
import java.io.Serializable

/**
 * Reports a received [CommandError] to [builder].
 */
class PlanFailureConsumer(val builder: PlanAboutLauncher.BundleNavigationBuilder,
                          val kind: Int) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(data: Any) {
        when (kind) {
            0 -> builder.onFailure(data as CommandError)
            else -> builder.onFailure(data as CommandError)
        }
    }
}
