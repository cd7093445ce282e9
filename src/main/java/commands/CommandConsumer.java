package commands;

/**
 * Holder of the outer object (the shrinker merged several library inner classes into one): a
 * cascading menu popup, or the browser service whose binder side posts a DispatchTask.
 */
public final class CommandConsumer {
    public final Object host;

    public CommandConsumer(Object host) {
        this.host = host;
    }
}
