/*
 * Holds shared MultiCallback instances and a null-tolerant forEach. The instances act by selector:
 * 0 and 3 test for null, 1 always tests false and 2 always tests true, while apply returns its
 * input for 0 and NullOutputStream.INSTANCE for 3.
 */
package app.io.functions;

import app.dispatch.SentinelCallback;

import java.util.stream.Stream;

import org.apache.commons.io.function.IOConsumer;

public abstract class StreamUtils {
    public static final SentinelCallback defaultIndex = new SentinelCallback(29);
    public static final MultiCallback ALWAYS_NULL = new MultiCallback(0);
    public static final MultiCallback ALWAYS_FALSE = new MultiCallback(1);
    public static final MultiCallback ALWAYS_TRUE = new MultiCallback(2);
    public static final MultiCallback NULL_CHECK = new MultiCallback(3);
    public static final Object LOCK = new Object();

    public static void forEachSafely(Stream stream, IOConsumer iOConsumer) {
        IOConsumer noop;
        Stream empty;
        // A null consumer becomes IOConsumer.noop() and a null stream becomes Stream.empty(), so
        // null arguments run nothing. Each element goes to a CommentCallback built with the
        // consumer and selector 4.
        if (iOConsumer == null) {
            noop = IOConsumer.noop();
        } else {
            noop = iOConsumer;
        }
        if (stream == null) {
            empty = Stream.empty();
        } else {
            empty = stream;
        }
        empty.forEach(new CommentCallback(noop, 4));
    }
}
