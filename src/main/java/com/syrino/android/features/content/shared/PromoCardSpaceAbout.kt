package com.syrino.android.features.content.shared

import androidx.compose.runtime.MutableState
import app.bindings.CallToActionButtonState
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.ui.utils.DialogUtil

/**
 * Shows the About page of the scope's space for a card whose state holds the clicked button alone:
 * the button is loading until the page opens, fails (the error is shown) or is dismissed.
 */
fun MNSpaceScope.showSpaceAbout(
    buttonState: MutableState<CallToActionButtonState>,
    button: CallToActionButtonState,
    isSpaceOpen: Boolean
) {
    buttonState.value = button.copy(isLoading = true)
    space.showSpaceAbout(
        MNAction { buttonState.value = button.copy(isLoading = false) },
        MNConsumer { error ->
            buttonState.value = button.copy(isLoading = false)
            DialogUtil.showError(error)
        },
        MNConsumer { buttonState.value = button.copy(isLoading = false) },
        isSpaceOpen
    )
}
