/*
 * Closes or backs out of a video dialog by mode: 0, and any value above 3 or below 0, dismiss it;
 * 1 and 2 log an error about a missing or unsupported source and then dismiss; 3 calls
 * VideoDialog.callSuperOnBackPressed instead of dismissing.
 */
package app.video.actions;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.media.video.screens.VideoDialog;
import com.syrino.android.ui.dialogs.MBDialog;

import java.io.Serializable;

import timber.log.Timber;

public final class VideoDialogAction implements MNAction, Serializable {
    public final int mode;
    public final VideoDialog dialog;

    public VideoDialogAction(VideoDialog videoDialog, int i) {
        this.mode = i;
        this.dialog = videoDialog;
    }

    @Override
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                return;
            case 1:
                {
                    MBDialog dialog = this.dialog;
                    // The error is logged before the dismissal, so it is recorded even if dismiss
                    // throws.
                    Timber.e("Video dialog was started without a source! Bailing...");
                    dialog.dismiss();
                    return;
                }
            case 2:
                {
                    MBDialog dialog = this.dialog;
                    Timber.e("Video dialog was started with an unsupported source! Bailing...");
                    dialog.dismiss();
                    return;
                }
            case 3:
                VideoDialog.callSuperOnBackPressed(this.dialog);
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
