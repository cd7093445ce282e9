package app.media.session;

import android.os.Bundle;

import app.location.ConfirmAction;
import app.location.ExecutorLocationListener;

/**
 * Runnable the shrinker shared between call sites; kind picks the work. Kind 3 replays a provider
 * status change of an ExecutorLocationListener on its executor, unless the listener was cleared.
 */
public final class DispatchTask implements Runnable {
    public final Object target;
    public final String name;
    public final int value;
    public final Bundle extras;
    public final int kind;

    public DispatchTask(Object target, String name, int value, Bundle extras, int kind) {
        this.target = target;
        this.name = name;
        this.value = value;
        this.extras = extras;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                ConfirmAction key = ((ExecutorLocationListener) target).listener;
                if (key == null) {
                    return;
                }
                key.listener.onStatusChanged(name, value, extras);
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
