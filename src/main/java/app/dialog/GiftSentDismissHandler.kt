package app.dialog

import com.syrino.android.ui.dialogs.compose.SmallDialogScope

/**
 * The close button of the "gift sent" dialog (SendGiftDialog.showGiftSent, kind 2): closes the
 * small dialog that shows it.
 */
class GiftSentDismissHandler(
    private val scope: SmallDialogScope,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        scope.dismiss()
    }
}
