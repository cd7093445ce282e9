package com.syrino.android.features.gamification.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import app.gamification.compose.SendGiftContentComposable
import com.syrino.android.data.models.Person
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.models.GiftReceivedModel
import com.syrino.android.features.gamification.models.SendGiftDialogModel
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.dialogs.compose.BaseComposePopup
import com.syrino.android.ui.dialogs.compose.SmallDialog
import timber.log.Timber

/**
 * Popup where the sender picks a gift and a message for the receiver; once sent, the gift is
 * shown as the receiver will get it.
 */
class SendGiftDialog(
    val receiver: Person,
    val sender: Person,
    val gamificationSource: GamificationSource? = null,
) : BaseComposePopup<SendGiftDialogModel>() {

    override val viewModel = SendGiftDialogModel()

    val popupState = PopupLayoutState()

    @Composable
    override fun Content() {
        val onDismiss = remember(this) { { onCancel(); dismiss() } }
        PopupLayout(
            state = popupState,
            onDismiss = onDismiss,
            scope = lifecycleScope,
            // called from a lambda: the class implements a composable function type, and the Compose compiler gives
            // it no invoke(Object, Object) for the library to call
            contentSlot = { SendGiftContentComposable(this@SendGiftDialog)(this) },
        )
        LaunchedEffect(popupState) { popupState.show() }
    }

    /** Closed without sending. */
    fun onCancel() {
        Timber.d("Send gift to ${receiver.id} cancelled")
    }

    fun showGiftSent(receiver: Person, gift: GiftDefinitionData) {
        SmallDialog(content = {
            GiftReceivedScreen(GiftReceivedModel(receiver, gift), onClose = { dismiss() })
        }).show()
    }
}
