/*
 * Wraps a NavigateToSpace command as a no-argument callback that runs the command's onSuccess
 * Runnable when invoked.
 */
package app.navigation.actions2;

import com.syrino.android.app.navigation.commands.NavigateToSpace;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateToSpaceOnSuccessAction implements Function0
{
    public final int kind;
    public final NavigateToSpace command;

    public NavigateToSpaceOnSuccessAction(NavigateToSpace command,
                                          int kind)
    {
        this.kind = kind;
        this.command = command;
    }

    @Override
    public Object invoke()
    {
        // Both branches run the same callback and return Unit, so kind 0, 1 or any other value
        // gives the same result.
        switch (kind)
        {
            case 0 ->
            {
                command.getOnSuccess().run();
                return Unit.INSTANCE;
            }
            default ->
            {
                command.getOnSuccess().run();
                return Unit.INSTANCE;
            }
        }
    }
}
