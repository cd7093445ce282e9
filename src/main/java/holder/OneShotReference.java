/*
 * Stores a value in its own field, separate from the AtomicReference slot it inherits, and
 * takeValue hands it out once: it returns the stored value and clears the field, so a second call
 * returns null.
 */
package holder;

import java.util.concurrent.atomic.AtomicReference;

public final class OneShotReference extends AtomicReference {
    private static final long serialVersionUID = 2404266111789071508L;
    private Object value;

    public OneShotReference() {
    }

    public OneShotReference(Object value) {
        this.value = value;
    }

    public final Object takeValue() {
        Object value = this.value;
        this.value = null;
        return value;
    }
}
