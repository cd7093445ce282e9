package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.messages.Message
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog

/**
 * Base for navigation commands sent as messages; the caller's success and error callbacks are
 * wrapped so handlers invoke them uniformly.
 */
abstract class NavigationCommand(
    val action: MNAction,
    private val consumer: MNConsumer<CommandError>?,
    val showSpinner: Boolean = false,
    showDarkDialog: Boolean = true,
) : Message {

    init {
        // The dark loading dialog opens at construction, only when both flags are true; nothing
        // here dismisses it.
        if (showSpinner && showDarkDialog) LoadingDialog.showDark()
    }

    // Callbacks handed to the navigation handler; they forward to the ones given by the caller
    val onSuccess: MNAction = MNAction {
        action.run()
    }
    /**
     * A null consumer makes errors silently dropped.
     */
    val onError: MNConsumer<CommandError> = MNConsumer<CommandError> { error ->
        consumer?.accept(error)
    }
}
