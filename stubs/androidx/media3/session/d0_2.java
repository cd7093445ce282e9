// Stand-in for an interface that the original build's shrinker made from media3-session's internals
// and that no real library holds: a task run on the session for a controller's numbered command.
package androidx.media3.session;

import com.google.common.util.concurrent.ListenableFuture;

public interface d0_2 {
    ListenableFuture<?> e(Q_2 session, MediaSession.ControllerInfo controller, int sequenceNumber);
}
