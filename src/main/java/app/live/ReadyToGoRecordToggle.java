/*
 * Responds to the creator screen's check boxes and always returns true. Kind 0 sets whether the
 * broadcast records, and any other kind sets whether members are notified.
 */
package app.live;

import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment;
import com.syrino.android.ui.components.CheckBoxModel;

public final class ReadyToGoRecordToggle implements MNResponder {
    public final int kind;
    public final ReadyToGoCreatorFragment fragment;
    public final CheckBoxModel checkBox;

    public ReadyToGoRecordToggle(ReadyToGoCreatorFragment readyToGoCreatorFragment, CheckBoxModel checkBoxModel, int kind) {
        this.kind = kind;
        this.fragment = readyToGoCreatorFragment;
        this.checkBox = checkBoxModel;
    }

    @Override
    public final Object accept(Object checkBoxArg) {
        CheckBoxModel checkBoxModel = this.checkBox;
        ReadyToGoCreatorFragment readyToGoCreatorFragment = this.fragment;
        int kind = this.kind;
        CheckBoxModel it = (CheckBoxModel) checkBoxArg;
        ReadyToGoCreatorFragment.Companion companion = ReadyToGoCreatorFragment.Companion;
        switch (kind) {
            case 0:
                // This stores the inverse of the stored box's isChecked. A checked box sets
                // shouldRecord to false, and an unchecked one sets it to true.
                readyToGoCreatorFragment.getLiveBroadcast().setShouldRecord(!checkBoxModel.isChecked());
                return Boolean.TRUE;
            default:
                // Notification uses the same inversion as recording, but on the
                // shouldNotifyMembers flag.
                readyToGoCreatorFragment.getLiveBroadcast().setShouldNotifyMembers(!checkBoxModel.isChecked());
                return Boolean.TRUE;
        }
    }
}
