package app.actions

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.contexts.MediaActivity
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PlanAboutLauncher

/**
 * Routes a dialog dismissal to [target]; [kind] selects how.
 */
class DismissDispatcher(val target: Any,
                        val kind: Int) : OnDialogDismissListener {

    /**
     * The cast of target depends on kind; a target of the wrong type for its kind throws
     * ClassCastException.
     */
    override fun onDismiss(data: Intent?) {
        when (kind) {
            0 -> (target as PlanAboutLauncher.BundleNavigationBuilder).dismissHandler?.accept(data)
            1 -> (target as OnDialogDismissListener).onDismiss(data)
            2 -> ExternalOnboarding.navigator.beginStrategy(target as ExternalOnboardingStrategy)
            // A prompt closed without a result, or a missing extra, counts as false, meaning MFA did
            // not succeed.
            3 -> (target as Function1<Boolean, *>)
                                    .invoke(data?.getBooleanExtra("Key::mfa_success", false) ?: false)
            else -> {
                // The fragment is refreshed and resumed first; the focus-skip flag is cleared only
                // after that.
                val mediaActivity = target as MediaActivity
                mediaActivity.forceRefreshCurrentFragment()
                mediaActivity.onResumeImplementation()
                mediaActivity.shouldSkipFocusCallback = false
            }
        }
    }
}
