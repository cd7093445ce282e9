package callbacks;

import android.location.Location;

import java.util.List;

import app.location.ConfirmAction;
import app.location.ExecutorLocationListener;

/**
 * Replays a location update of an ExecutorLocationListener on its executor: kind 2 a batch of
 * locations, kind 3 a single location. Nothing runs when the listener was cleared in the meantime.
 */
public final class ListenerCallbackTask implements Runnable {
    public final ExecutorLocationListener transport;
    public final Object value;
    public final int kind;

    public ListenerCallbackTask(ExecutorLocationListener transport, Object value, int kind) {
        this.transport = transport;
        this.value = value;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        ConfirmAction key = transport.listener;
        if (key == null) {
            return;
        }
        switch (kind) {
            case 2:
                key.listener.onLocationChanged((List<Location>) value);
                return;
            case 3:
                key.listener.onLocationChanged((Location) value);
                return;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
