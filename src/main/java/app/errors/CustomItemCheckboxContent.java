/*
 * An unchecked exception with no state whose getMessage always returns one fixed header line,
 * whatever the context.
 */
package app.errors;

public final class CustomItemCheckboxContent extends RuntimeException {
    private static final long serialVersionUID = 3875212506787802066L;

    public CustomItemCheckboxContent() {
    }

    @Override
    public final String getMessage() {
        return "Chain of Causes for CompositeException In Order Received =>";
    }
}
