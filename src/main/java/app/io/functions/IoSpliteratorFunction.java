/*
 * Lets one IOSpliterator call be passed to Uncheck. As an IOFunction it runs tryAdvance with the
 * given IOConsumer and boxes the Boolean; as an IOSupplier it returns trySplit, which may be null.
 * IoSpliteratorWrapper uses it for its tryAdvance and trySplit.
 */
package app.io.functions;

import org.apache.commons.io.function.IOConsumer;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSpliterator;
import org.apache.commons.io.function.IOSupplier;

public final class IoSpliteratorFunction implements IOFunction, IOSupplier {
    public final IOSpliterator spliterator;

    public IoSpliteratorFunction(IOSpliterator iOSpliterator) {
        this.spliterator = iOSpliterator;
    }

    @Override
    public final Object apply(Object obj) {
        return Boolean.valueOf(this.spliterator.tryAdvance((IOConsumer) obj));
    }

    @Override
    public final Object get() {
        return this.spliterator.trySplit();
    }
}
