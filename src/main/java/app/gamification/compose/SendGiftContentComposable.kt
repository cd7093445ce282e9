/*
 * Supplies the send-gift dialog's Compose content. It builds a SendGiftModel from the dialog's
 * receiver and sender, the current network's gift definitions and the gamification source. It then
 * renders SendGiftScreen with a GiftSendHandler as the send callback.
 */
package app.gamification.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.SendGiftModel
import com.syrino.android.features.gamification.screens.SendGiftDialog
import com.syrino.android.features.gamification.screens.SendGiftScreen

class SendGiftContentComposable(private val dialog: SendGiftDialog) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        // The model is not remembered, so each recomposition rebuilds it and reads the current
        // network's gift definitions again.
        val model = SendGiftModel(
            dialog.receiver,
            dialog.sender,
            Network.current().giftDefinitions,
            dialog.gamificationSource,
        )
        // Keying remember on the dialog keeps the same handler instance across recompositions, and
        // makes a new one only when the dialog instance changes.
        val onSend: (GiftDefinitionData, String, String, Long) -> Unit =
            remember(dialog) { GiftSendHandler(dialog) }

        SendGiftScreen(
            model,
            onSend,
        )
    }
}
