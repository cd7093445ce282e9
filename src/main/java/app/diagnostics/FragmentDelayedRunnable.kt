package app.diagnostics

import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment

/**
 * Kind 9: the impressions tracker's periodic run sends the impressions gathered so far.
 * Kind 21: the raise-curtain screen has shown its spinner transition, so onboarding is finished
 * and its state cleared.
 */
class FragmentDelayedRunnable(
    private val target: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            9 -> (target as ImpressionsTracker).sendImpressions()
            else -> (target as ExternalRaiseCurtainFragment).viewModel.performOnboardingCleanup()
        }
    }
}
