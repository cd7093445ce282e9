// Stand-in for a class that the original build's shrinker made from media3-session's internals and
// that no real library holds: the manager of a session service's media notifications; its notification
// work runs on the main executor e.
package androidx.media3.session;

import java.util.concurrent.Executor;

public class K_2 {
    public final Executor e;

    public K_2(Executor mainExecutor) {
        this.e = mainExecutor;
    }
}
