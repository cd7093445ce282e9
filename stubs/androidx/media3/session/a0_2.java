// Stand-in for an interface that the original build's shrinker made from media3-session's internals
// and that no real library holds: a task run on the session's player for a controller.
package androidx.media3.session;

import d3.h1_2;

public interface a0_2 {
    void o(h1_2 player, MediaSession.ControllerInfo controller);
}
