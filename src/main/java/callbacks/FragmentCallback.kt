package callbacks

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.ui.fragments.AboutRefreshJob
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.Serializable

/**
 * End of the plan onboarding started from an About screen (kind 21): after a purchase or a
 * completed onboarding the About screen is refreshed (as its own refresh action does); an error
 * is shown; a cancel or dismiss changes nothing.
 */
class FragmentCallback(
    val fragment: BaseAboutFragment<*>,
    val kind: Int
) : MNBiConsumer<InternalOnboardingResultStatus, CommandError?>, Serializable {
    override fun accept(t1: InternalOnboardingResultStatus, t2: CommandError?) {
        when (t1) {
            InternalOnboardingResultStatus.COMPLETED,
            InternalOnboardingResultStatus.PLAN_PURCHASED -> {
                @Suppress("UNCHECKED_CAST")
                val refreshJob = AboutRefreshJob(fragment, null) as suspend CoroutineScope.() -> Unit
                fragment.lifecycleScope.launch(block = refreshJob)
            }
            InternalOnboardingResultStatus.ERROR -> t2?.let { DialogUtil.showError(it) }
            else -> {}
        }
    }
}
