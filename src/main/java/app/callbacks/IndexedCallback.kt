package app.callbacks

import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * Sign-out from the MFA-required screen has finished: the full-screen MFA container is closed, as
 * the MFA setup key screen does on sign-out.
 */
class IndexedCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        FullScreenContainerDialog.forceDismissIfShowing()
    }
}
