// Stand-in for a class that the original build's shrinker made from media3-session's internals and
// that no real library holds: the manager of a session service's media notifications; its notification
// work runs on the main executor e. It keeps the notification of the latest request instead of posting it.
package androidx.media3.session;

import java.util.concurrent.Executor;

public class K_2 {
    public final Executor e;
    /** The number of the latest notification request; answers to older ones are dropped. */
    public int latestSequence;
    /** The notification of the latest request, null until one is answered. */
    public MediaNotification notification;

    public K_2(Executor mainExecutor) {
        this.e = mainExecutor;
    }

    public void onNotificationUpdated(int sequence, MediaSession session, MediaNotification notification) {
        if (sequence == latestSequence) {
            this.notification = notification;
        }
    }
}
