/*
 * A Runnable with two jobs for the live broadcast fragment. Kind 0 restores the camera and
 * microphone preview toggles and the camera direction from shared preferences. Any other kind
 * starts the fragment's timer.
 */
package app.live;

import com.syrino.android.app.component.button.toggle.ToggleableButtonModel;
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment;
import com.syrino.android.models.configs.SharedPrefsConfig;
import com.syrino.android.models.utils.SharedPrefUtil;

public final class LiveBroadcastPreviewSetup implements Runnable {
    public final int kind;
    public final LiveBroadcastFragment fragment;

    public LiveBroadcastPreviewSetup(LiveBroadcastFragment liveBroadcastFragment, int kind) {
        this.kind = kind;
        this.fragment = liveBroadcastFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ToggleableButtonModel model = this.fragment.cameraButton.getModel();
                // Both preview toggles default to enabled when no preference has been stored.
                model.setEnabled(SharedPrefUtil.getBoolean(SharedPrefsConfig.Companion.getLiveCameraPreviewEnabledKey(), true));
                this.fragment.micButton.getModel().setEnabled(SharedPrefUtil.getBoolean(SharedPrefsConfig.Companion.getLiveMicrophonePreviewEnabledKey(), true));
                // Direction defaults to 0. A stored 1 flips the camera by signalling a click on
                // the switch button rather than by setting state directly, and any other value
                // leaves the camera as it is.
                if (SharedPrefUtil.getInteger(SharedPrefsConfig.Companion.getLiveCameraDirectionKey(), 0) == 1) {
                    this.fragment.switchButton.getModel().signalClick();
                    return;
                }
                return;
            default:
                this.fragment.getTimer().start();
                return;
        }
    }
}
