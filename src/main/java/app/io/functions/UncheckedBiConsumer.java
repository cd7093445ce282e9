package app.io.functions;

import java.util.function.BiConsumer;

import org.apache.commons.io.function.IOBiConsumer;

/**
 * Plain BiConsumer over an IOBiConsumer. Selector 0 calls Uncheck.accept (IOException wrapped as unchecked), and 1 or any other value calls
 * accept(). Checked exceptions escape unwrapped even though accept declares none.
 */
public final class UncheckedBiConsumer implements BiConsumer {
    public final int switching_field;
    public final IOBiConsumer target;

    public UncheckedBiConsumer(IOBiConsumer iOBiConsumer, int i) {
        this.switching_field = i;
        this.target = iOBiConsumer;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            switch (this.switching_field) {
                case 0:
                    org.apache.commons.io.function.Uncheck.accept(this.target, obj, obj2);
                    return;
                case 1:
                    this.target.accept(obj, obj2);
                    return;
                default:
                    this.target.accept(obj, obj2);
                    return;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
