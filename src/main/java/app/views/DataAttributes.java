package app.views;

import org.jsoup.nodes.Attributes;

/** The data- attributes of an element's attributes (jsoup's Attributes.Dataset, not public). */
public final class DataAttributes {
    public final Object attributes;

    public DataAttributes(Attributes attributes) {
        this.attributes = attributes;
    }
}
