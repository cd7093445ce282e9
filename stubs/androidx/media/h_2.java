// Stand-in for a class that the original build's shrinker made from androidx.media's browser service
// and that no real library holds: one connected browser's subscriptions.
package androidx.media;

import android.os.Bundle;
import android.os.IBinder;
import androidx.core.util.Pair;
import java.util.HashMap;
import java.util.List;

public class h_2 {
    /** The subscribed parent ids, each with the callback binders and options that subscribed. */
    public final HashMap<String, List<Pair<IBinder, Bundle>>> g = new HashMap<>();
}
