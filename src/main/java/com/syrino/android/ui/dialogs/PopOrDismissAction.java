/*
 * Serializable back step for an MBDialog: mode 0 pops one level of its child back stack or, when
 * no earlier level is left, dismisses the dialog, and any other mode dismisses it directly through
 * dismissSafely.
 */
package com.syrino.android.ui.dialogs;

import androidx.fragment.app.FragmentManager;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public final class PopOrDismissAction implements MNAction, Serializable
{
    public final int mode;
    
    public final MBDialog dialog;

    public PopOrDismissAction(MBDialog dialog, int mode)
    {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void runThrows()
    {
        switch(mode)
        {
            case 0:
                final MBDialog dialog = this.dialog;
                FragmentManager fragmentManager = dialog.getChildFragmentManager();

                // With zero or one entry there is nothing to return to inside the dialog;
                // dismiss(true) closes at once rather than going through the back handler again.
                if (fragmentManager.getBackStackEntryCount() <= 1)
                {
                    Timber.d("Back Stack Empty. Attempting Dismiss");
                    dialog.dismiss(true);
                }
                else if (dialog.getCurrentFragment() != null && StringUtils.isNotBlank(dialog.getCurrentFragment().getParentTag()))
                    dialog.popToFragment(dialog.getCurrentFragment().getParentTag());
                else
                {
                    Timber.d("Popping Container Back Stack");
                    // popBackStack is queued, so the previous fragment shows only after the
                    // manager runs the pop.
                    fragmentManager.popBackStack();
                }

                break;
            default:
                MBDialog.dismissSafely(this.dialog);
        }
    }
}
