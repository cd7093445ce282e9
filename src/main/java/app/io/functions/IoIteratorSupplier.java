/*
 * IOSupplier over an IOIterator: selector 0 returns next() and any other value returns hasNext()
 * boxed as a Boolean. Either call can then go to code that takes an IOSupplier, such as
 * Uncheck.get.
 */
package app.io.functions;

import java.io.IOException;

import org.apache.commons.io.function.IOIterator;
import org.apache.commons.io.function.IOSupplier;

public final class IoIteratorSupplier implements IOSupplier {
    public final int switching_field;
    public final IOIterator iterator;

    public IoIteratorSupplier(IOIterator iOIterator, int i) {
        this.switching_field = i;
        this.iterator = iOIterator;
    }

    @Override
    public final Object get() throws IOException {
        switch (this.switching_field) {
            case 0:
                return this.iterator.next();
            default:
                return Boolean.valueOf(this.iterator.hasNext());
        }
    }
}
