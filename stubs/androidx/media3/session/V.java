// Stand-in for an interface that the original build's shrinker made from media3-session's internals
// and that no real library holds: a task that the legacy session stub runs for a controller.
package androidx.media3.session;

public interface V {
    void c(MediaSession.ControllerInfo controller);
}
