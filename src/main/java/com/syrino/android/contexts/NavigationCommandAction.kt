/*
 * Runs the deferred part of a navigation command, chosen by an action code. Codes 0 to 4 each
 * report a generic CommandError to the command's onError. Any other code closes the loading dialog
 * when the command shows a spinner, and then runs the command's own action.
 */
package com.syrino.android.contexts

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Action whose behavior on [command] is selected by [action].
 */
class NavigationCommandAction(val command: NavigationCommand, val action: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (action)
        {
            0 -> command.onError.accept(CommandError.genericError())
            1 -> command.onError.accept(CommandError.genericError())
            2 -> command.onError.accept(CommandError.genericError())
            3 -> command.onError.accept(CommandError.genericError())
            4 -> command.onError.accept(CommandError.genericError())
            else ->
            {
                // The dialog closes before the action runs, so it is gone even if the action
                // throws.
                if (command.showSpinner)
                {
                    LoadingDialog.close()
                }
                command.action.run()
            }
        }
    }
}
