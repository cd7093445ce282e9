package com.syrino.android.app.navigation.commands

import app.settings.plan.ConsumerDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.messages.Message
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.NavigationCommandAction
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Base for navigation commands sent as messages; the caller's success and error callbacks are
 * wrapped so handlers invoke them uniformly.
 */
abstract class NavigationCommand(
    val action: MNAction,
    val consumer: MNConsumer<CommandError>?,
    val showSpinner: Boolean = false,
    showDarkDialog: Boolean = true,
) : Message {

    init {
        // The dark loading dialog opens at construction, only when both flags are true; the
        // command's end (onSuccess or onError) closes it.
        if (showSpinner && showDarkDialog) LoadingDialog.showDark()
    }

    // Callbacks handed to the navigation handler; they close the loading dialog, then forward to
    // the ones given by the caller
    val onSuccess: MNAction = NavigationCommandAction(this, 5)
    /**
     * A null consumer makes errors show in the error dialog.
     */
    val onError: MNConsumer<CommandError> = ConsumerDispatcher(this, 17)
}
