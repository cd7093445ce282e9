// Stand-in for a helper class that the original build's shrinker made from media3-session's internals
// and that no real library holds: sends a command's result back to the controller that sent it.
package androidx.media3.session;

import android.os.RemoteException;
import androidx.media3.common.util.Log;

public final class e0 {
    private e0() {
    }

    /** Sends the result of the command with this sequence number to the controller. */
    public static void y(MediaSession.ControllerInfo controller, int sequenceNumber, SessionResult result) {
        MediaSession.ControllerCb callback = controller.getControllerCb();
        if (callback == null) {
            return;
        }
        try {
            callback.onSessionResult(sequenceNumber, result);
        } catch (RemoteException e) {
            Log.w("MediaSessionStub", "Failed to send result to controller " + controller, e);
        }
    }
}
