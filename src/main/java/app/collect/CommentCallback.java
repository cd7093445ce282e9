/*
 * Iterates over the fields of a PostCallback's instance as map entries. hasNext moves along the
 * field names of map.classInfo, reading each field until one holds a non-null value, and keeps it
 * as lookahead. next hands that value out as a FieldEntry and clears the lookahead. remove works
 * on the entry that next returned last, at most once for each call to next.
 */
package app.collect;

import app.reflect.PrivateMembers;

import com.google.api.client.util.ClassInfo;
import com.google.api.client.util.FieldInfo;
import com.google.api.client.util.Preconditions;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Walks the fields of a PostCallback's instance that hold a value, as name/value entries
 * (google-http-client's DataMap.EntryIterator); remove clears the field last returned.
 */
public final class CommentCallback implements Iterator<Map.Entry<String, Object>> {
    public final PostCallback map;
    /**
     * Starts at -1 so that the first pre-increment in hasNext reads name 0.
     */
    private int nextKeyIndex = -1;
    private FieldInfo nextFieldInfo;
    private Object nextFieldValue;
    private boolean isRemoved;
    /**
     * True while the lookahead fields hold the result for the current position, so calling hasNext
     * again does no work.
     */
    private boolean isComputed;
    private FieldInfo currentFieldInfo;

    public CommentCallback(PostCallback map) {
        this.map = map;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean hasNext() {
        if (!isComputed) {
            isComputed = true;
            nextFieldValue = null;
            List<String> names = (List<String>) PrivateMembers.get(map.classInfo, ClassInfo.class, "names");
            // Fields holding null are skipped: with names [a, b, c] and b null, a and then c are
            // returned. Once the index reaches names.size(), hasNext stays false.
            while (nextFieldValue == null && ++nextKeyIndex < names.size()) {
                nextFieldInfo = map.classInfo.getFieldInfo(names.get(nextKeyIndex));
                nextFieldValue = nextFieldInfo.getValue(map.instance);
            }
        }
        return nextFieldValue != null;
    }

    @Override
    public Map.Entry<String, Object> next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        currentFieldInfo = nextFieldInfo;
        Object currentFieldValue = nextFieldValue;
        // Clearing isComputed makes the next hasNext continue from nextKeyIndex + 1; resetting
        // isRemoved lets the entry just returned be removed once.
        isComputed = false;
        isRemoved = false;
        nextFieldInfo = null;
        nextFieldValue = null;
        return new FieldEntry(currentFieldInfo, currentFieldValue);
    }

    @Override
    public void remove() {
        // Throws IllegalStateException before the first next and on a second remove after the same
        // next.
        Preconditions.checkState(currentFieldInfo != null && !isRemoved);
        isRemoved = true;
        // A null field is what hasNext treats as absent, so this drops the entry.
        currentFieldInfo.setValue(map.instance, null);
    }

    /** One field and its value (DataMap.Entry); setting a value writes the field. */
    final class FieldEntry implements Map.Entry<String, Object> {
        private Object fieldValue;
        private final FieldInfo fieldInfo;

        FieldEntry(FieldInfo fieldInfo, Object value) {
            this.fieldInfo = fieldInfo;
            // Entries never hold null, which matches the iterator's rule that a null field is
            // absent; setValue rejects null the same way.
            this.fieldValue = Preconditions.checkNotNull(value);
        }

        @Override
        public String getKey() {
            String result = fieldInfo.getName();
            // With case-insensitive class info, "UserId" becomes the key "userid".
            if (map.classInfo.getIgnoreCase()) {
                result = result.toLowerCase(Locale.US);
            }
            return result;
        }

        @Override
        public Object getValue() {
            return fieldValue;
        }

        @Override
        public Object setValue(Object value) {
            Object oldValue = fieldValue;
            fieldValue = Preconditions.checkNotNull(value);
            // The field on the instance is written too, so the change shows in PostCallback
            // itself.
            fieldInfo.setValue(map.instance, value);
            return oldValue;
        }

        @Override
        public int hashCode() {
            // Key hash XOR value hash, as Map.Entry requires; both are non-null here, so no null
            // checks are needed.
            return getKey().hashCode() ^ getValue().hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?, ?> other = (Map.Entry<?, ?>) obj;
            return getKey().equals(other.getKey()) && getValue().equals(other.getValue());
        }
    }
}
