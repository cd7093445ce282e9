/*
 * Responder that turns a checkbox event into one media setting on a live broadcast setup model.
 * The selector picks the setting: 0 camera mirroring, 1 background blur, any other value voice
 * isolation. Each branch stores the opposite of the checkbox's isChecked state and returns
 * Boolean.TRUE.
 */
package app.dispatch5;

import com.syrino.android.app.callbacks.MNResponder;
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupComposite;
import com.syrino.android.features.live.components.LiveBroadcastMediaSetupModel;
import com.syrino.android.ui.components.CheckBoxModel;

public final class LiveBroadcastMediaSetupResponder implements MNResponder {
    public final int selector;
    public final LiveBroadcastMediaSetupModel model;

    public LiveBroadcastMediaSetupResponder(LiveBroadcastMediaSetupModel liveBroadcastMediaSetupModel, int i) {
        this.selector = i;
        this.model = liveBroadcastMediaSetupModel;
    }

    @Override
    public final Object accept(Object obj) {
        LiveBroadcastMediaSetupModel liveBroadcastMediaSetupModel = this.model;
        int i = this.selector;
        // The argument is cast before the switch, so anything other than a CheckBoxModel fails
        // with ClassCastException whatever the selector.
        CheckBoxModel checkBoxModel = (CheckBoxModel) obj;
        switch (i) {
            case 0:
                LiveBroadcastMediaSetupComposite.Companion companion = LiveBroadcastMediaSetupComposite.Companion;
                // Example: a box reporting isChecked true stores false and one reporting false
                // stores true; blur and voice isolation invert the same way.
                liveBroadcastMediaSetupModel.setCameraMirrored(!checkBoxModel.isChecked());
                return Boolean.TRUE;
            case 1:
                LiveBroadcastMediaSetupComposite.Companion companion2 = LiveBroadcastMediaSetupComposite.Companion;
                liveBroadcastMediaSetupModel.setBlurBackground(!checkBoxModel.isChecked());
                return Boolean.TRUE;
            default:
                LiveBroadcastMediaSetupComposite.Companion companion3 = LiveBroadcastMediaSetupComposite.Companion;
                liveBroadcastMediaSetupModel.setVoiceIsolation(!checkBoxModel.isChecked());
                // The result is TRUE in all three branches and does not depend on the value just
                // written.
                return Boolean.TRUE;
        }
    }
}
