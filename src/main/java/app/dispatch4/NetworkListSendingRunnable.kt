/*
 * Runs one of two steps on the network-list sending screen. Kind 0 transitions the spinner and
 * shows the lower label; any other kind moves the onboarding strategy forward. The casts require
 * the components' models to be FancySpinnerModel and TextModel.
 */
package app.dispatch4

import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.ui.components.text.TextModel

class NetworkListSendingRunnable(
    val fragment: ExternalNetworkListSendingFragment,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                (fragment.spinnerComponent.model as FancySpinnerModel).transition()
                (fragment.lowerLabelComponent.model as TextModel).show()
            }
            else -> {
                fragment.strategy.goForward()
            }
        }
    }
}
