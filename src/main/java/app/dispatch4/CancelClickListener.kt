package app.dispatch4

import android.view.View
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog

/** The SSO dialog's close button: the dialog is cancelled. */
class CancelClickListener(
    private val target: ExternalSSOAuthDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        target.cancel()
    }
}
