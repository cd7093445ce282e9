/*
 * Reacts to a dialog dismissal by asking the stored MainContainerFragment to refresh the user and
 * show a greeting, passing along the restoreState flag fixed at construction.
 */
package app.navigation.actions2;

import android.content.Intent;

import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment;

public final class MainContainerDismissListener implements OnDialogDismissListener
{
    public final MainContainerFragment container;
    public final boolean restoreState;

    public MainContainerDismissListener(MainContainerFragment container, boolean restoreState)
    {
        this.container = container;
        this.restoreState = restoreState;
    }

    @Override
    public void onDismiss(Intent result)
    {
        // The result Intent is ignored, and every dismissal takes this path.
        container.refreshUserAndShowGreeting(restoreState);
    }
}
