// Stand-in for a class that the original build's shrinker made from a protobuf runtime and that no real
// library holds: walks the entries of a sorted field map (kind 0 datastore's, 1 protobuf-javalite's,
// 2 kotlin-reflect's); remove() takes the last entry out of the map.
package androidx.datastore.preferences.protobuf;

import java.util.Iterator;
import java.util.Map;

public final class r1_2 implements Iterator<Map.Entry<Comparable, Object>> {
    private final Iterator<Map.Entry<Comparable, Object>> entries;
    public final int kind;

    public r1_2(Map<Comparable, Object> map, int kind) {
        this.entries = map.entrySet().iterator();
        this.kind = kind;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Map.Entry<Comparable, Object> next() {
        return entries.next();
    }

    @Override
    public void remove() {
        entries.remove();
    }
}
