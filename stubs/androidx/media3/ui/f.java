// Stand-in for a class that the original build's shrinker made from media3-ui's player control view and
// that no real library holds: the view's audio track selection list, which reaches the view through c.
package androidx.media3.ui;

public class f {
    public final PlayerControlView c;

    public f(PlayerControlView view) {
        this.c = view;
    }
}
