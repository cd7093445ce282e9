/*
 * Dismisses the held dialog whatever the mode is; mode 0 also writes a "Cancel Selected" debug log
 * first.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import java.io.Serializable;

import timber.log.Timber;

public final class DismissDialogAction implements MNAction, Serializable {
    public final int mode;
    public final LegacySmallDialog dialog;

    public DismissDialogAction(LegacySmallDialog legacySmallDialog, int i) {
        this.mode = i;
        this.dialog = legacySmallDialog;
    }

    @Override
    public final void runThrows() {
        // Mode 1 and every other non-zero value behave the same and differ from mode 0 only by the
        // missing log line.
        switch (this.mode) {
            case 0:
                Timber.Forest.d("Cancel Selected", new Object[0]);
                this.dialog.dismiss();
                return;
            case 1:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
