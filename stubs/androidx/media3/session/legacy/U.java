// Stand-in for a class that the original build's shrinker made from media3-session's legacy browser
// service and that no real library holds: a connected browser's callbacks, reached through its messenger.
package androidx.media3.session.legacy;

import android.os.IBinder;
import android.os.Messenger;

public class U implements T_2 {
    /** The browser's messenger. */
    public final Messenger a;

    public U(Messenger messenger) {
        this.a = messenger;
    }

    @Override
    public IBinder asBinder() {
        return a.getBinder();
    }
}
