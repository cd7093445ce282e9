/*
 * Serializable action that closes a FullScreenContainerDialog: it removes the rounded popup's
 * views, re-enables dismissing, then dismisses with the stored immediate flag.
 */
package com.syrino.android.ui.dialogs;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.utils.ViewHelper;

import java.io.Serializable;

public final class DismissFullScreenAction implements MNAction, Serializable
{
    public final FullScreenContainerDialog dialog;

    public final boolean immediate;

    public DismissFullScreenAction(FullScreenContainerDialog dialog, boolean immediate)
    {
        this.dialog = dialog;
        this.immediate = immediate;
    }
    
    @Override
    public final void runThrows()
    {
        final FullScreenContainerDialog dialog = this.dialog;
        final boolean immediate = this.immediate;
        ViewHelper.removeViews(dialog.mRoundedPopup);

        // MBDialog.dismiss(boolean) returns early while dismissing is disabled, so this must come
        // before the dismiss call.
        dialog.enableDismiss(true);
        dialog.dismiss(immediate);
    }
}
