// Stand-in for an interface that the original build's shrinker made (from media3-session's internals)
// and that no real library holds: a task run on a media controller's connection.
package d3;

import androidx.media3.session.z_2;

public interface d0_2 {
    void d(z_2 controller);
}
