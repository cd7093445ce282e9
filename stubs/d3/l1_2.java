// Stand-in for a class that the original build's shrinker made (from media3-session's internals) and
// that no real library holds: a player position as a session reports it, with the time it was taken.
package d3;

import androidx.media3.common.Player;

public final class l1_2 {
    /** The position. */
    public final Player.PositionInfo a;
    /** When the position was taken (elapsed realtime, ms). */
    public final long c;

    public l1_2(Player.PositionInfo position, long eventTimeMs) {
        this.a = position;
        this.c = eventTimeMs;
    }
}
