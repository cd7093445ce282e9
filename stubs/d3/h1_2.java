// Stand-in for a class that the original build's shrinker made (from media3-session's internals) and
// that no real library holds: the session's wrapper around the app's player; it forwards every call.
package d3;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.Player;

public class h1_2 extends ForwardingPlayer {
    public h1_2(Player player) {
        super(player);
    }
}
