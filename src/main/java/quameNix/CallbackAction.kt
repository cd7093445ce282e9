/*
 * Wraps an MNAction and runs it from runThrows, with extra steps chosen by kind. Kinds 2 to 7 pass
 * the action through MNCallback's invoke helper instead of calling run directly. Kind 2 also
 * closes the global loading dialogs first and starts membership status onboarding afterwards. Kind
 * 8 launches an indicator fetch, and kind 12 closes LoadingDialog first. Kinds 0, 1, 9 to 11 and
 * any unlisted value just run the action.
 */
package quameNix

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

// kind selects which completion step runs before the wrapped action
class CallbackAction(
    val kind: Int,
    val action: MNAction,
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0, 1 -> this.action.run()
            2 -> {
                Timber.d("Network and User Refresh Complete. Starting Payment Onboarding...")
                // The dialogs close before the action, and membership status navigation begins
                // only after the action's invocation returns.
                AppUtil.closeGlobalLoadingDialogs()
                MNCallback.safeInvoke(this.action)
                ExternalOnboarding.navigator.beginMembershipStatus()
            }

            3 -> {
                Timber.d("Successfully requested network list email.")
                MNCallback.safeInvoke(this.action)
            }

            4 -> {
                Timber.d("User is now fully restored!")
                MNCallback.safeInvoke(this.action)
            }

            5 -> {
                MNCallback.safeInvoke(this.action)
            }

            6 -> {
                MNCallback.safeInvoke(this.action)
            }

            7 -> {
                Timber.d("Back Handler Callback Invoked. Continuing Navigation...")
                MNCallback.safeInvoke(this.action)
            }

            8 -> {
                // The fetch is launched on the application scope and not awaited, so the action
                // runs while indicators may still be loading.
                MBApplication.scope.launch { IndicatorsRepository.fetchIndicators() }
                if (this.action != null) {
                    this.action.run()
                }
            }

            9 -> {
                this.action.run()
            }

            10 -> {
                this.action.run()
            }

            11 -> {
                this.action.run()
            }

            12 -> {
                // Closing the dialog first means the action runs with no LoadingDialog showing.
                LoadingDialog.close()
                this.action.run()
            }

            else -> {
                this.action.run()
            }
        }
    }
}
