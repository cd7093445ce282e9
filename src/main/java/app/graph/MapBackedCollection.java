package app.graph;

import java.util.Map;

/**
 * A collection kept in a map, whose entries CollectionView (kind 4) walks; the library class the
 * shrinker merged here is not known, so membership is left to the subclass.
 */
public abstract class MapBackedCollection {
    public final Map map;

    protected MapBackedCollection(Map map) {
        this.map = map;
    }

    public abstract boolean contains(Object obj);
}
