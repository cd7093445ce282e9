package clicks

import android.view.View
import com.syrino.android.features.profile.screens.SSOProfileDialog

/** The SSO profile dialog's cancel view: the dialog is cancelled. */
class BoundClickListener(
    private val dialog: SSOProfileDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.cancel()
    }
}
