/*
 * Adapts a commons-io IOSpliterator to java.util.Spliterator. Size and characteristic queries
 * forward directly. forEachRemaining, tryAdvance and trySplit go through Uncheck with
 * IoConsumerAdapter or IoSpliteratorFunction, so an IOException reaches the caller as an
 * UncheckedIOException. The caller's Consumer is wrapped with IoConsumerAdapter selector 0 before
 * the delegate sees it.
 */
package app.io.functions;

import java.util.Comparator;
import java.util.Objects;
import java.util.Spliterator;
import java.util.function.Consumer;

import org.apache.commons.io.function.IOComparator;
import org.apache.commons.io.function.IOSpliterator;
import org.apache.commons.io.function.Uncheck;

public final class IoSpliteratorWrapper implements Spliterator {
    public final IOSpliterator delegate;

    public IoSpliteratorWrapper(IOSpliterator iOSpliterator) {
        // A null delegate is rejected at construction with a NullPointerException whose message is
        // "delegate".
        Objects.requireNonNull(iOSpliterator, "delegate");
        this.delegate = iOSpliterator;
    }

    @Override
    public final int characteristics() {
        return this.delegate.characteristics();
    }

    @Override
    public final long estimateSize() {
        return this.delegate.estimateSize();
    }

    @Override
    public final void forEachRemaining(Consumer consumer) {
        IOSpliterator iOSpliterator = this.delegate;
        Objects.requireNonNull(iOSpliterator);
        Objects.requireNonNull(consumer);
        // Uncheck.accept passes the wrapped consumer to IoConsumerAdapter case 1, which calls
        // delegate.forEachRemaining with it.
        Uncheck.accept(new IoConsumerAdapter(iOSpliterator, 1), new IoConsumerAdapter(consumer, 0));
    }

    @Override
    public final Comparator getComparator() {
        IOComparator comparator = this.delegate.getComparator();
        // A null comparator passes through as null; otherwise asComparator adapts the IOComparator
        // to a plain Comparator.
        return comparator == null ? null : comparator.asComparator();
    }

    @Override
    public final long getExactSizeIfKnown() {
        return this.delegate.getExactSizeIfKnown();
    }

    @Override
    public final boolean hasCharacteristics(int i) {
        return this.delegate.hasCharacteristics(i);
    }

    @Override
    public final boolean tryAdvance(Consumer consumer) {
        IOSpliterator iOSpliterator = this.delegate;
        Objects.requireNonNull(iOSpliterator);
        Objects.requireNonNull(consumer);
        // Uncheck.apply runs IoSpliteratorFunction.apply, which calls tryAdvance with the wrapped
        // consumer and boxes the outcome that is unboxed here.
        return ((Boolean) Uncheck.apply(new IoSpliteratorFunction(iOSpliterator), new IoConsumerAdapter(consumer, 0))).booleanValue();
    }

    @Override
    public final Spliterator trySplit() {
        IOSpliterator iOSpliterator = this.delegate;
        Objects.requireNonNull(iOSpliterator);
        IOSpliterator split = (IOSpliterator) Uncheck.get(new IoSpliteratorFunction(iOSpliterator));
        // The delegate's null, returned when it cannot split, is passed on unchanged; otherwise
        // the split part is unwrapped into a Spliterator.
        return split == null ? null : split.unwrap();
    }
}
