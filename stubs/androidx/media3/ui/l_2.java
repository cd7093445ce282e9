// Stand-in for a class that the original build's shrinker made from media3-ui's player control view and
// that no real library holds: the view's text track selection list, which reaches the view through c.
package androidx.media3.ui;

public class l_2 {
    public final PlayerControlView c;

    public l_2(PlayerControlView view) {
        this.c = view;
    }
}
