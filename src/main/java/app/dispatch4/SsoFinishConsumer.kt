/*
 * Kind 0 submits the account details held by the SSO finish model. Any other kind requires a
 * CommandError, clears the continue button's busy state and shows that error in a dialog.
 */
package app.dispatch4

class SsoFinishConsumer(
    val model: com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel,
    val kind: Int
) : com.syrino.android.app.callbacks.MNConsumer<Any>,
    java.io.Serializable {
    override fun acceptThrows(data: Any) {
        when (this.kind) {
            0 -> model.submitAccountDetails()
            else -> {
                model.continueButtonModel.markBusy(false)
                com.syrino.android.ui.utils.DialogUtil.showError(data as com.syrino.android.app.network.CommandError)
            }
        }
    }
}
