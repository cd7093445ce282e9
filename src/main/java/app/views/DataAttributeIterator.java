package app.views;

import app.reflect.PrivateMembers;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.Attributes;

import java.util.Iterator;
import java.util.Map;

/**
 * Walks the data- attributes of a DataAttributes, each as an entry keyed without the prefix (jsoup's
 * Dataset.DatasetIterator); remove takes the attribute last returned off the element.
 */
public final class DataAttributeIterator implements Iterator<Map.Entry<String, String>> {
    public final DataAttributes dataset;
    private final Iterator<Attribute> attrIter;
    private Attribute attr;

    public DataAttributeIterator(DataAttributes dataset) {
        this.dataset = dataset;
        this.attrIter = ((Attributes) dataset.attributes).iterator();
    }

    @Override
    public boolean hasNext() {
        while (attrIter.hasNext()) {
            attr = attrIter.next();
            if ((boolean) PrivateMembers.call(attr, Attribute.class, "isDataAttribute")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Map.Entry<String, String> next() {
        return new Attribute(attr.getKey().substring("data-".length()), attr.getValue());
    }

    @Override
    public void remove() {
        ((Attributes) dataset.attributes).remove(attr.getKey());
    }
}
