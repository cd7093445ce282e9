// Stand-in for a class that the original build's shrinker made from media3-session's internals and
// that no real library holds: the stub that serves legacy (MediaSessionCompat) controllers for a session.
package androidx.media3.session;

public class W_2 {
    /** The session it serves. */
    public final Q_2 g;

    public W_2(Q_2 session) {
        this.g = session;
    }
}
