// Stand-in for a class that the original build's shrinker made from media3-exoplayer's DRM support and
// that no real library holds: a DRM session held by reference count; release drops one reference and
// tells the dispatcher, when there is one.
package androidx.media3.exoplayer.drm;

import androidx.annotation.Nullable;

public class b {
    /** References held. */
    public int a = 1;

    public void release(@Nullable DrmSessionEventListener.EventDispatcher eventDispatcher) {
        if (a > 0) {
            a--;
        }
        if (eventDispatcher != null) {
            eventDispatcher.drmSessionReleased();
        }
    }
}
