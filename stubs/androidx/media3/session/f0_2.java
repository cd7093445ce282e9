// Stand-in for a helper class that the original build's shrinker made from media3-session's internals
// and that no real library holds: compares two player positions.
package androidx.media3.session;

import androidx.media3.common.Player;
import d3.l1_2;

public final class f0_2 {
    private f0_2() {
    }

    /** Whether both positions are in the same item, period and ad. */
    public static boolean a(l1_2 first, l1_2 second) {
        Player.PositionInfo x = first.a;
        Player.PositionInfo y = second.a;
        return x.mediaItemIndex == y.mediaItemIndex
                && x.periodIndex == y.periodIndex
                && x.adGroupIndex == y.adGroupIndex
                && x.adIndexInAdGroup == y.adIndexInAdGroup;
    }
}
