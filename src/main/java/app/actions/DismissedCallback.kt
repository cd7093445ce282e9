package app.actions

import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl

/** Runs once the popup's exit transition has settled: the dialog behind it is dismissed. */
internal class DismissedCallback(
    private val scope: SmallDialogScopeImpl,
) : () -> Unit {
    override fun invoke() {
        scope.dialog.dismiss()
    }
}
