package browser;

/**
 * The binder side of a media browser service (the library's ServiceBinderImpl, merged by the
 * shrinker): holds the service that the tasks it posts act on.
 */
public final class CommandConsumer {
    public final Object service;

    public CommandConsumer(Object service) {
        this.service = service;
    }
}
