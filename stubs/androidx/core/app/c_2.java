// Stand-in for a helper class that the original build's shrinker made from androidx.core and that no
// real library holds: tells the platform that the shared elements are ready.
package androidx.core.app;

import android.app.SharedElementCallback;

public final class c_2 {
    private c_2() {
    }

    public static void a(SharedElementCallback.OnSharedElementsReadyListener listener) {
        listener.onSharedElementsReady();
    }
}
