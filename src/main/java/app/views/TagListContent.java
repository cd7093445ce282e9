package app.views;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Walks the map entries behind a CollectionView (kind 4); removal goes to the map through the entry
 * iterator.
 */
public final class TagListContent implements Iterator {
    public final AbstractSet view;
    public final Iterator entries;

    public TagListContent(AbstractSet view, Iterator entries) {
        this.view = view;
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Object next() {
        return entries.next();
    }

    @Override
    public void remove() {
        entries.remove();
    }
}
