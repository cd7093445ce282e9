/*
 * Runs a stored action when a dialog is dismissed and ignores the Intent it is given. Modes 0
 * through 7 all do the same thing: they run the action only when it is not null.
 */
package app.dispatch2;

import android.content.Intent;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.OnDialogDismissListener;
import com.syrino.android.features.feed.components.coursework.CourseworkComposite;

public final class DialogDismissAction implements OnDialogDismissListener {
    public final int mode;
    public final MNAction action;

    public DialogDismissAction(int i, MNAction mNAction) {
        this.mode = i;
        this.action = mNAction;
    }

    @Override
    public final void onDismiss(Intent intent) {
        // The action is read once, so every branch uses the same reference.
        MNAction action = this.action;
        switch (this.mode) {
            case 0:
                int stable = CourseworkComposite.$stable;
                // In modes 0 to 7, a null action makes the dismissal a no-op.
                if (action != null) {
                    action.run();
                }
                return;
            case 1:
                if (action != null) {
                    action.run();
                }
                return;
            case 2:
                if (action != null) {
                    action.run();
                }
                return;
            case 3:
                if (action != null) {
                    action.run();
                }
                return;
            case 4:
                if (action != null) {
                    action.run();
                }
                return;
            case 5:
                if (action != null) {
                    action.run();
                }
                return;
            case 6:
                if (action != null) {
                    action.run();
                }
                return;
            case 7:
                if (action != null) {
                    action.run();
                }
                return;
            default:
                // Only the default branch runs the action without checking it, so any mode outside
                // 0 to 7 needs a non-null action; a null here throws NullPointerException.
                action.run();
                return;
        }
    }
}
