// Stand-in for a class that the original build's shrinker made from media3-session's legacy browser
// service and that no real library holds: one connected browser (its callbacks and its subscriptions);
// when the browser's process dies, the service forgets it.
package androidx.media3.session.legacy;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.core.util.Pair;
import java.util.HashMap;
import java.util.List;

public class F_2 implements IBinder.DeathRecipient {
    private final MediaBrowserServiceCompat service;
    /** The browser's callbacks. */
    public final T_2 f;
    /** The subscribed parent ids, each with the callback binders and options that subscribed. */
    public final HashMap<String, List<Pair<IBinder, Bundle>>> g = new HashMap<>();

    public F_2(MediaBrowserServiceCompat service, T_2 callbacks) {
        this.service = service;
        this.f = callbacks;
    }

    @Override
    public void binderDied() {
        new Handler(Looper.getMainLooper()).post(() -> service.mConnections.remove(f.asBinder()));
    }
}
