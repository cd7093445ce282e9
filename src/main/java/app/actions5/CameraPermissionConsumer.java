/*
 * Receives the answer to a camera permission request and, when it is granted, launches the camera
 * for a video or a photo, with the captured file going to the stored file consumer tied to the
 * dialog. A denial in either mode shows the camera permission denied dialog and launches nothing.
 * RequestCameraAction creates these consumers.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.ExternalServiceHelper;
import com.syrino.android.ui.dialogs.LegacySmallDialog;
import com.syrino.android.ui.utils.DialogHelper;

import java.io.Serializable;

import timber.log.Timber;

public final class CameraPermissionConsumer implements MNConsumer, Serializable {
    public final int mode;
    public final LegacySmallDialog dialog;
    public final FileInfoConsumer fileConsumer;

    public CameraPermissionConsumer(LegacySmallDialog legacySmallDialog, FileInfoConsumer fileInfoConsumer, int i) {
        this.mode = i;
        this.dialog = legacySmallDialog;
        this.fileConsumer = fileInfoConsumer;
    }

    @Override
    public final void acceptThrows(Object obj) {
        // The result must be a Boolean; a null or another type fails here on the cast or the
        // unboxing before any branch runs.
        boolean granted = (Boolean) obj;
        // 0: record a video, otherwise: take a photo
        switch (this.mode) {
            case 0:
                if (!granted) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA);
                } else {
                    Timber.Forest.d("Launching camera to record a video");
                    ExternalServiceHelper.openCameraToRecordVideo(this.dialog, this.fileConsumer);
                }
                return;
            // Every mode other than 0, such as the 1 passed by RequestCameraAction, takes the
            // photo branch.
            default:
                if (!granted) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA);
                } else {
                    Timber.Forest.d("Launching camera to take a picture");
                    ExternalServiceHelper.openCameraToTakePhoto(this.dialog, this.fileConsumer);
                }
                return;
        }
    }
}
