package com.syrino.android.features.gamification.models

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel

/**
 * Sends a gift for the send gift dialog and screen.
 */
class SendGiftDialogModel : BaseComposePopupModel() {

    /** A null context type or id sends the gift without a context. */
    fun sendGift(
        receiverId: Long,
        giftDefinitionId: Long,
        message: String,
        contextType: String?,
        contextId: Long?,
        onSuccess: () -> Unit,
        onError: (CommandError) -> Unit,
    ) {
        NetworkPresenter.sendGift(
            MBApplication.getMainActivity(),
            receiverId,
            giftDefinitionId,
            contextType,
            contextId,
            message,
            { onSuccess() },
            { onError(it) },
        )
    }
}
