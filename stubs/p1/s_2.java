// Stand-in for a class that the original build's shrinker made (from androidx.core's location helpers)
// and that no real library holds: a location listener registration; a holds the app's listener (b).
package p1;

import android.location.LocationListener;

public final class s_2 {
    public volatile Key a;

    public s_2(LocationListener listener) {
        this.a = new Key(listener);
    }

    public static final class Key {
        public final LocationListener b;

        public Key(LocationListener listener) {
            this.b = listener;
        }
    }
}
