/*
 * Routes a navigation command. Commands that are not SolmeBex commands, or that do not need the
 * main tab, go straight to handleCommand. For the rest, the main tab is selected if it is not
 * already. If there is no main fragment, the command fails with a generic error sent to its
 * onError.
 */
package com.syrino.android.contexts

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.app.network.CommandError
import timber.log.Timber

suspend inline fun MainActivity.navigationCommandHandler(command: NavigationCommand)
{
    if (command !is SolmeBexNavigationCommand || !command.shouldBeHandledByMainTab())
    {
        handleCommand(command)
    }
    else
    {
        val mainFragment = FragmentNavigator.getMainFragment()

        // A null main fragment is treated as a failure rather than waited for.
        if (mainFragment != null)
        {
            // Make sure the main tab is selected
            if (!mainFragment.isMainTabSelected)
            {
                Timber.d("Main tab not selected, switching to it to handle: $command!")
                mainFragment.switchToMainTab()
            }
        }
        else
        {
            Timber.d("No MainFragment available, cannot execute navigation command!")
            command.onError.accept(CommandError.genericError())
        }
    }
}
