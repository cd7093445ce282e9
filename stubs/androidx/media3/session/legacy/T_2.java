// Stand-in for an interface that the original build's shrinker made from media3-session's legacy browser
// service and that no real library holds: the callbacks of a connected browser, known by their binder.
package androidx.media3.session.legacy;

import android.os.IBinder;

public interface T_2 {
    IBinder asBinder();
}
