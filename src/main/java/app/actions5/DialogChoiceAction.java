/*
 * Action bound to a dialog choice that reports a result to consumer. Variant 0 passes a
 * SwitchConsumer built around the dialog. Variants 1 through 7 pass the Integer variant - 1 and
 * then dismiss the dialog. Any other variant passes 7 and dismisses.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import app.callbacks.dispatch.SwitchConsumer;

import java.io.Serializable;

public final class DialogChoiceAction implements MNAction, Serializable {
    /**
     * Maps to the reported index. A variant v from 1 to 7 reports v - 1, so variant 3 reports 2.
     * Variant 0 and values above 7 take their own branches.
     */
    public final int variant;
    public final MNConsumer consumer;
    public final LegacySmallDialog dialog;

    public DialogChoiceAction(MNConsumer consumer, LegacySmallDialog dialog, int i) {
        variant = i;
        this.consumer = consumer;
        this.dialog = dialog;
    }

    @Override
    public final void runThrows() {
        switch (variant) {
            case 0:
                {
                    // This is the only branch that never calls dismiss on the dialog. The dialog
                    // is handed to the SwitchConsumer instead.
                    SwitchConsumer switchConsumer = new SwitchConsumer(dialog, 21);
                    consumer.accept(switchConsumer);
                    return;
                }
            case 1:
                {
                    Integer integer = 0;
                    // The consumer runs before dismiss, while the dialog is still showing. If the
                    // consumer throws, dismiss is skipped.
                    consumer.accept(integer);
                    dialog.dismiss();
                    return;
                }
            case 2:
                {
                    Integer integer = 1;
                    consumer.accept(integer);
                    dialog.dismiss();
                    return;
                }
            case 3:
                {
                    Integer integer = 2;
                    consumer.accept(integer);
                    dialog.dismiss();
                    return;
                }
            case 4:
                {
                    Integer integer = 3;
                    consumer.accept(integer);
                    dialog.dismiss();
                    return;
                }
            case 5:
                {
                    Integer integer = 4;
                    consumer.accept(integer);
                    dialog.dismiss();
                    return;
                }
            case 6:
                {
                    Integer integer = 5;
                    consumer.accept(integer);
                    dialog.dismiss();
                    return;
                }
            case 7:
                {
                    Integer integer = 6;
                    consumer.accept(integer);
                    dialog.dismiss();
                    return;
                }
            default:
                {
                    // Reached for variant 8, any larger value, and any negative value.
                    Integer integer = 7;
                    consumer.accept(integer);
                    dialog.dismiss();
                    return;
                }
        }
    }
}
