/*
 * Wraps a navigation command and a kind code into a no-argument callback. When invoked, it casts
 * the command to the type chosen by kind and runs that command's onSuccess Runnable. The caller
 * must pair each kind with a command of the matching type, since nothing checks the type before
 * the cast.
 */
package app.navigation.actions2;

import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand;
import com.syrino.android.app.navigation.commands.NavigateToChat;
import com.syrino.android.app.navigation.commands.NavigateToDiscovery;
import com.syrino.android.app.navigation.commands.NavigateToEvents;
import com.syrino.android.app.navigation.commands.NavigateToFeed;
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection;
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexTiny;
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory;
import com.syrino.android.app.navigation.commands.PopToGlobalFeed;
import com.syrino.android.app.navigation.commands.PopToNetworkRoot;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds no state beyond the two constructor values, so one instance can be invoked repeatedly and
 * runs the same callback each time.
 */
public final class NavigateOnSuccessAction implements Function0
{
    /**
     * Selects the cast in invoke: the values 0 to 11 have their own cases, and any other value
     * falls to the default.
     */
    public final int kind;
    public final SolmeBexNavigationCommand command;

    public NavigateOnSuccessAction(SolmeBexNavigationCommand command,
                                   int kind)
    {
        this.kind = kind;
        this.command = command;
    }

    // Runs the onSuccess callback of the command type selected by kind.
    @Override
    public Object invoke()
    {
        // Several codes share a type: 1 and 2 both expect NavigateToEvents, 3 and 4 expect
        // NavigateToFeed, and 6 and 7 expect NavigateToMembersDirectory. For example, kind 4 with
        // a NavigateToFeed command runs its onSuccess, while kind 4 with a NavigateToChat command
        // throws ClassCastException before any callback runs.
        switch (kind)
        {
            case 0 ->
            {
                ((NavigateToChat) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 1 ->
            {
                ((NavigateToEvents) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 2 ->
            {
                ((NavigateToEvents) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 3 ->
            {
                ((NavigateToFeed) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 4 ->
            {
                ((NavigateToFeed) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 5 ->
            {
                ((NavigateToSolmeBexCollection) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 6 ->
            {
                ((NavigateToMembersDirectory) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 7 ->
            {
                ((NavigateToMembersDirectory) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 8 ->
            {
                ((PopToGlobalFeed) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 9 ->
            {
                ((PopToNetworkRoot) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 10 ->
            {
                ((NavigateToSolmeBexTiny) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            case 11 ->
            {
                ((NavigateToDiscovery) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
            // Values such as 12 or -1 land here, and the command is treated as
            // NavigateToDiscovery, exactly as in case 11.
            default ->
            {
                ((NavigateToDiscovery) command).getOnSuccess().run();
                return Unit.INSTANCE;
            }
        }
    }
}
