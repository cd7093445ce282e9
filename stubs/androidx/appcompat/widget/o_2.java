// Stand-in for a class that the original build's shrinker made from appcompat and that no real library
// holds: a table of counters, one per key.
package androidx.appcompat.widget;

import java.util.HashMap;

public class o_2 {
    public final HashMap<Object, Object> a = new HashMap<>();
}
