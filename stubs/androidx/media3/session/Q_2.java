// Stand-in for a class that the original build's shrinker made from media3-session's internals and
// that no real library holds: a media session's implementation as the session's tasks reach it (the
// public session, its player, the app's callback).
package androidx.media3.session;

import androidx.media3.common.MediaItem;
import com.google.common.util.concurrent.ListenableFuture;
import d3.h1_2;
import java.util.List;

public class Q_2 {
    /** The app's session callback. */
    public final MediaSession.Callback e;
    /** The public session. */
    public final MediaSession k;
    /** The session's player. */
    public final h1_2 s;
    private boolean released;

    public Q_2(MediaSession session, h1_2 player, MediaSession.Callback callback) {
        this.k = session;
        this.s = player;
        this.e = callback;
    }

    /** Whether the session has been released. */
    public boolean m() {
        return released;
    }

    /** Releases the player; later tasks see m() true and do nothing. */
    public void release() {
        released = true;
        s.release();
    }

    /** The controller info handed to the app's callback for a call from this controller. */
    public MediaSession.ControllerInfo x(MediaSession.ControllerInfo controller) {
        return controller;
    }

    /** Asks the app's callback to resolve media items that a controller wants to add. */
    public ListenableFuture<List<MediaItem>> o(MediaSession.ControllerInfo controller, List<MediaItem> items) {
        return e.onAddMediaItems(k, x(controller), items);
    }
}
