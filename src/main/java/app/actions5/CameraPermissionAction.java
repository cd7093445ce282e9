/*
 * Starts a media pick for a dialog: mode 0 asks for camera permission and hands the answer to a
 * SwitchConsumer built from the same dialog and file consumer, while any other mode opens the
 * photo gallery directly, with no permission request.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.presenters.permission.DevicePermissionHandler;
import com.syrino.android.presenters.utils.ExternalServiceHelper;
import com.syrino.android.ui.dialogs.LegacySmallDialog;

import app.dispatch2.SwitchConsumer;

import java.io.Serializable;

public final class CameraPermissionAction implements MNAction, Serializable {
    public final int mode;
    public final LegacySmallDialog dialog;
    public final FileInfoConsumer fileConsumer;

    public CameraPermissionAction(LegacySmallDialog legacySmallDialog, FileInfoConsumer fileInfoConsumer, int i) {
        this.mode = i;
        this.dialog = legacySmallDialog;
        this.fileConsumer = fileInfoConsumer;
    }

    @Override
    public final void runThrows() {
        switch (this.mode) {
            case 0:
                DevicePermissionHandler.handlePermission(false, new SwitchConsumer(this.dialog, this.fileConsumer, 1),
                        DevicePermissionHandler.Permission.CAMERA);
                return;
            // Any mode other than 0 reaches the gallery branch, so only 0 triggers the permission
            // prompt.
            default:
                ExternalServiceHelper.openPhotoGallery(this.dialog, this.fileConsumer);
                return;
        }
    }
}
