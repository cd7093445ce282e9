// Stand-in for a class that the original build's shrinker made from media3-exoplayer's internals and
// that no real library holds: a player event that carries the player's state (a), whose media
// metadata (S) the listeners are told about.
package androidx.media3.exoplayer;

import androidx.media3.common.MediaMetadata;

public final class c_2 {
    public final PlayerState a;

    public c_2(PlayerState player) {
        this.a = player;
    }

    /** The player's state as the event reads it. */
    public static final class PlayerState {
        public MediaMetadata S = MediaMetadata.EMPTY;
    }
}
