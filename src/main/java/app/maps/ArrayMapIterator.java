/*
 * Walks an androidx ArrayMap by index, and next returns the iterator itself as the entry, so
 * getKey, getValue and setValue always read the slot at the current index. An entry kept from an
 * earlier next call therefore follows the iterator instead of keeping its own key and value. The
 * entry methods throw IllegalStateException before the first next and after a remove.
 */
package app.maps;

import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Walks an androidx ArrayMap by index and is itself the entry returned (the library's ArrayMap entry
 * iterator); remove takes out the entry last returned.
 */
public final class ArrayMapIterator implements Iterator<Map.Entry<Object, Object>>, Map.Entry<Object, Object> {
    public final ArrayMap<Object, Object> map;
    private int end;
    private int index;
    private boolean entryValid;

    public ArrayMapIterator(ArrayMap map) {
        this.map = map;
        // The last valid index: an empty map gives -1, so hasNext is false from the start.
        this.end = map.size() - 1;
        // Starts one before the first slot, so the first next lands on index 0.
        this.index = -1;
    }

    @Override
    public boolean hasNext() {
        return index < end;
    }

    @Override
    public Map.Entry<Object, Object> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        index++;
        entryValid = true;
        return this;
    }

    @Override
    public void remove() {
        if (!entryValid) {
            throw new IllegalStateException();
        }
        map.removeAt(index);
        // removeAt shifts later entries down one slot, so stepping back makes the next call land
        // on the entry that moved in. With size 3 and index 1, index becomes 0, end becomes 1, and
        // next returns the old third entry.
        index--;
        end--;
        // A second remove, or any read of the entry, throws until next is called again.
        entryValid = false;
    }

    @Override
    public Object getKey() {
        if (!entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return map.keyAt(index);
    }

    @Override
    public Object getValue() {
        if (!entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return map.valueAt(index);
    }

    @Override
    public Object setValue(Object value) {
        if (!entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        return map.setValueAt(index, value);
    }

    @Override
    public boolean equals(Object o) {
        if (!entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        if (!(o instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
        return Objects.equals(e.getKey(), map.keyAt(index)) && Objects.equals(e.getValue(), map.valueAt(index));
    }

    @Override
    public int hashCode() {
        if (!entryValid) {
            throw new IllegalStateException("This container does not support retaining Map.Entry objects");
        }
        Object key = map.keyAt(index);
        Object value = map.valueAt(index);
        // Follows the Map.Entry hash rule, key hash XOR value hash, with null counting as 0.
        return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        return getKey() + "=" + getValue();
    }
}
