// Stand-in for a class that the original build's shrinker made from protobuf-javalite and that no real library
// holds: a map sorted by its keys (the fields of a message by number); h() puts a value.
package com.google.protobuf;

import java.util.TreeMap;

public class q1_2 extends TreeMap<Comparable, Object> {
    public Object h(Comparable key, Object value) {
        return put(key, value);
    }
}
