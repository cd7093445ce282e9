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

/**
 * Joins the scope's space for a card whose state holds the clicked button alone: the button is
 * loading until the join ends; once joined the space opens, a failure is shown. Limited members
 * get the dialog pointing them to the About page of the owning space instead.
 */
fun MNSpaceScope.joinSpace(buttonState: MutableState<CallToActionButtonState>, button: CallToActionButtonState) {
    if (user.isLimitedMember()) {
        showJoinViaAboutDialog(this)
        return
    }
    buttonState.value = button.copy(isLoading = true)
    space.join(
        com.syrino.android.app.navigation.FragmentNavigator.subscriptionHandler,
        MNAction {
            buttonState.value = button.copy(isLoading = false)
            com.syrino.android.utils.sendNavigationCommand(com.syrino.android.app.navigation.commands.NavigateToSpace(space.id, forceRefresh = true))
        },
        MNConsumer { error ->
            buttonState.value = button.copy(isLoading = false)
            DialogUtil.showError(error)
        }
    )
}

/** The About page with isSpaceOpen left at its default (false); [defaultMask] is the decompiled default-argument mask. */
fun MNSpaceScope.showSpaceAboutDefault(
    buttonState: MutableState<CallToActionButtonState>,
    button: CallToActionButtonState,
    @Suppress("UNUSED_PARAMETER") defaultMask: Int
) = showSpaceAbout(buttonState, button, false)
