/*
 * Requests camera permission and, through a CameraPermissionConsumer that carries the same dialog
 * and file consumer, launches the camera once the answer arrives.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import java.io.Serializable;

public final class RequestCameraAction implements MNAction, Serializable {
    public final int mode;
    public final LegacySmallDialog dialog;
    public final FileInfoConsumer fileConsumer;

    public RequestCameraAction(LegacySmallDialog legacySmallDialog, FileInfoConsumer fileInfoConsumer, int i) {
        this.mode = i;
        this.dialog = legacySmallDialog;
        this.fileConsumer = fileInfoConsumer;
    }

    @Override
    public final void runThrows() {
        // 0: ask for the camera to take a photo, otherwise: to record a video
        switch (this.mode) {
            case 0:
                // The consumer numbers its modes the other way round: passing 1 makes it take a
                // photo, and the 0 passed below makes it record a video.
                DevicePermissionHandler.handlePermission(false, new CameraPermissionConsumer(this.dialog, this.fileConsumer, 1),
                        DevicePermissionHandler.Permission.CAMERA);
                return;
            // Any mode other than 0 lands here, so only 0 selects photo capture.
            default:
                DevicePermissionHandler.handlePermission(false, new CameraPermissionConsumer(this.dialog, this.fileConsumer, 0),
                        DevicePermissionHandler.Permission.CAMERA);
                return;
        }
    }
}
