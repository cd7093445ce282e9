package app.collect;

import com.google.api.client.util.ArrayMap;

import java.util.Map;
import java.util.Objects;

/**
 * An entry of a google ArrayMap, read and written through its index (the library's ArrayMap.Entry,
 * which the shrinker renamed); it follows the map, so it shows whatever sits at that index now.
 */
public final class CustomItemCheckboxContent implements Map.Entry {
    public final ArrayMap map;
    public final int index;

    public CustomItemCheckboxContent(ArrayMap map, int index) {
        this.map = map;
        this.index = index;
    }

    @Override
    public Object getKey() {
        return map.getKey(index);
    }

    @Override
    public Object getValue() {
        return map.getValue(index);
    }

    @Override
    public Object setValue(Object value) {
        return map.set(index, value);
    }

    @Override
    public int hashCode() {
        Object key = getKey();
        Object value = getValue();
        return (key != null ? key.hashCode() : 0) ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Map.Entry)) {
            return false;
        }
        Map.Entry other = (Map.Entry) obj;
        return Objects.equals(getKey(), other.getKey()) && Objects.equals(getValue(), other.getValue());
    }
}
