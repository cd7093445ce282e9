/*
 * Routes a released back key (action 1, key code 4) to MBDialog.onBackPressed and returns true,
 * which stops the platform's own cancel; every other key event, including the back key's press,
 * returns false and is handled normally.
 */
package com.syrino.android.ui.dialogs;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener
{
    public final MBDialog dialog;

    public BackKeyListener(MBDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
    {
        int action = event.getAction();
        final MBDialog dialog = this.dialog;
        boolean isEventHandled = true;
        if (action == 1 && keyCode == 4) //BACK KEY
            dialog.onBackPressed();
        else
            isEventHandled = false;

        return isEventHandled;
    }
}
