/*
 * Sends a gift from the dialog. It takes the chosen gift, the message, the context text and the
 * point count. A blank context and a non-positive point count become null, then the request goes
 * to the dialog's view model with a kind 0 GiftSentCallback and ActionDispatchFunction(10)
 * attached.
 */
package app.gamification.compose

import app.ui.content.ActionDispatchFunction
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.screens.SendGiftDialog

class GiftSendHandler(private val dialog: SendGiftDialog) :
    (GiftDefinitionData, String, String, Long) -> Unit {
    override fun invoke(
        gift: GiftDefinitionData,
        message: String,
        contextValue: String,
        points: Long,
    ) {
        val viewModel = dialog.viewModel
        val receiverId = dialog.receiver.id
        val giftId = gift.id
        // For example, "  " becomes null and "team" passes through unchanged.
        val context = contextValue.takeIf { it.isNotBlank() }
        // For example, 0 or -5 becomes null and 25 is passed on.
        val pts = points.takeIf { it > 0 }
        viewModel.sendGift(
            receiverId,
            giftId,
            message,
            context,
            pts,
            GiftSentCallback(dialog, gift, 0),
            ActionDispatchFunction(10)
        )
    }
}
