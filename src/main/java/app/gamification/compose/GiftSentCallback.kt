/*
 * Completes a sent gift in two steps chosen by kind. Kind 0 starts a coroutine and returns Unit at
 * once. The coroutine hands a new kind 1 instance to the popup's dismiss. Kind 1 then runs
 * synchronously on whichever thread calls it.
 */
package app.gamification.compose

import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.screens.SendGiftDialog
import kotlinx.coroutines.launch

/**
 * Kind 0 dismisses the dialog's popup and then runs kind 1, which shows the sent gift and closes the dialog.
 */
class GiftSentCallback(
    private val dialog: SendGiftDialog,
    private val giftData: GiftDefinitionData,
    private val kind: Int
) : () -> Unit {
    override fun invoke() = when(kind) {
        0 -> {
            val giftDialog = dialog
            // The coroutine is tied to the dialog's lifecycleScope, so it is cancelled when the
            // dialog's lifecycle is destroyed.
            giftDialog.lifecycleScope.launch {
                giftDialog.popupState.dismiss(
                    GiftSentCallback(giftDialog, giftData, 1)
                )
            }
            Unit
        }
        else -> {
            val giftDialog = dialog
            giftDialog.showGiftSent(giftDialog.receiver, giftData)
            giftDialog.dismiss()
            Unit
        }
    }
}
