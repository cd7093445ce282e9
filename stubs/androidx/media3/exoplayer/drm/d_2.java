// Stand-in for a class that the original build's shrinker made from media3-exoplayer's DRM session
// manager and that no real library holds: a DRM session acquired ahead of need for one event
// dispatcher, which the manager tracks until it is released.
package androidx.media3.exoplayer.drm;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

public final class d_2 {
    /** The dispatcher the session was acquired for. */
    @Nullable
    public final DrmSessionEventListener.EventDispatcher a;
    /** The session; null when none was needed. */
    @Nullable
    public DrmSession b;
    /** Whether it has been released. */
    public boolean c;
    /** The manager that tracks it. */
    public final Manager d;

    public d_2(@Nullable DrmSessionEventListener.EventDispatcher eventDispatcher, Manager manager) {
        this.a = eventDispatcher;
        this.d = manager;
        manager.m.add(this);
    }

    /** The manager's set of sessions acquired ahead of need. */
    public static final class Manager {
        public final Set<d_2> m = new HashSet<>();
    }
}
