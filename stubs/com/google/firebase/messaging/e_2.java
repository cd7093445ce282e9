// Stand-in for a class that the original build's shrinker made (runnables merged into one class) and
// that no real library holds. Kind 4: a library session forgets a controller's subscription to a parent
// id once the app's unsubscribe callback has answered. Kind 19: hands GNSS measurements to the delegate
// when the executor it was posted on is still the callback's executor.
package com.google.firebase.messaging;

import android.location.GnssMeasurementsEvent;
import androidx.media3.session.I_2;
import androidx.media3.session.MediaSession;
import app.location.ExecutorGnssMeasurementsCallback;

public final class e_2 implements Runnable {
    private final Object a;
    private final Object b;
    private final int kind;
    private final Object c;

    public e_2(Object a, Object b, int kind, Object c) {
        this.a = a;
        this.b = b;
        this.kind = kind;
        this.c = c;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ((I_2) a).removeSubscription((MediaSession.ControllerInfo) b, (String) c);
                break;
            default: {
                ExecutorGnssMeasurementsCallback callback = (ExecutorGnssMeasurementsCallback) a;
                if (callback.executor == b) {
                    callback.delegate.onGnssMeasurementsReceived((GnssMeasurementsEvent) c);
                }
                break;
            }
        }
    }
}
