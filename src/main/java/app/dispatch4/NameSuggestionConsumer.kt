/*
 * Requests a generated network name and handles failure of that request. Kind 0 marks the footer
 * action busy, disables the next button, records the server time and calls generateNetworkName.
 * Success goes to a kind-2 BootContinuationConsumer, which takes its name-suggestion branch, and
 * errors come back to a kind-1 NameSuggestionConsumer. Kind 1 switches the footer action to retry
 * and logs the CommandError.
 */
package app.dispatch4

import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment

class NameSuggestionConsumer(
    val fragment: ExternalNetworkNameFragment,
    val kind: Int
) : com.syrino.android.app.callbacks.MNConsumer<Any>, java.io.Serializable {
    override fun acceptThrows(data: Any) {
        when (this.kind) {
            0 -> {
                timber.log.Timber.d("Requested Name Suggestion")
                val model =
                    this.fragment.viewModel.footerModel
                if (model != null) {
                    model.actionButtonBusy = true
                    model.setNextButtonEnabled(false)
                    model.markDirty()
                }
                // Server time is recorded rather than elapsed realtime because
                // BootContinuationConsumer measures its 1500 ms minimum against TimeKeeper server
                // time.
                val serverTimeMillis =
                    com.syrino.android.app.time.TimeKeeper.getInstance().serverTimeMillis
                com.syrino.android.app.network.NetworkPresenter.generateNetworkName(
                    this.fragment,
                    BootContinuationConsumer(serverTimeMillis, this.fragment, 2),
                    NameSuggestionConsumer(this.fragment, 1)
                )
            }
            else -> {
                val model2 =
                    this.fragment.viewModel.footerModel
                // With a null footer the error is still logged below.
                if (model2 != null) {
                    model2.actionButtonShowingRetry = true
                }
                timber.log.Timber.w(data as com.syrino.android.app.network.CommandError)
            }
        }
    }
}
