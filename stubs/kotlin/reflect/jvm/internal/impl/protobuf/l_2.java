// Stand-in for a class that the original build's shrinker made from kotlin-reflect's protobuf and that no real library
// holds: a map sorted by its keys (the fields of a message by number); g() puts a value.
package kotlin.reflect.jvm.internal.impl.protobuf;

import java.util.TreeMap;

public class l_2 extends TreeMap<Comparable, Object> {
    public Object g(Comparable key, Object value) {
        return put(key, value);
    }
}
