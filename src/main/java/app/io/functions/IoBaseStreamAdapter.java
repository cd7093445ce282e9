/*
 * Presents a commons-io IOBaseStream as a plain java.util.stream BaseStream by forwarding each
 * call to the wrapped stream. Calls that yield a stream or spliterator return the unwrap() of the
 * delegate's result, and iterator converts through asIterator. Only onClose does extra work: it
 * adapts the Runnable to an IORunnable and goes through Uncheck, so an IOException surfaces as an
 * UncheckedIOException.
 */
package app.io.functions;

import java.util.Iterator;
import java.util.Objects;
import java.util.Spliterator;
import java.util.stream.BaseStream;

import com.syrino.android.ui.dialogs.CallbackDispatcher;

import org.apache.commons.io.function.IOBaseStream;
import org.apache.commons.io.function.Uncheck;

public final class IoBaseStreamAdapter implements BaseStream {
    public final IOBaseStream stream;

    public IoBaseStreamAdapter(IOBaseStream iOBaseStream) {
        this.stream = iOBaseStream;
    }

    @Override
    public final void close() {
        this.stream.close();
    }

    @Override
    public final boolean isParallel() {
        return this.stream.isParallel();
    }

    @Override
    public final Iterator iterator() {
        return this.stream.iterator().asIterator();
    }

    @Override
    public final BaseStream onClose(Runnable runnable) {
        IOBaseStream iOBaseStream = this.stream;
        // A null delegate fails here with NullPointerException before any wrapper is built.
        Objects.requireNonNull(iOBaseStream);
        // IoRunnableAdapter with selector 0 just calls the Runnable's run. Uncheck.apply hands it
        // to the CallbackDispatcher built with the stream and selector 22, and the IOBaseStream
        // that comes back is unwrapped for the caller.
        return ((IOBaseStream) Uncheck.apply(new CallbackDispatcher(iOBaseStream, 22), new IoRunnableAdapter(runnable, 0))).unwrap();
    }

    @Override
    public final BaseStream parallel() {
        return this.stream.parallel().unwrap();
    }

    @Override
    public final BaseStream sequential() {
        return this.stream.sequential().unwrap();
    }

    @Override
    public final Spliterator spliterator() {
        return this.stream.spliterator().unwrap();
    }

    @Override
    public final BaseStream unordered() {
        return this.stream.unordered().unwrap();
    }
}
