package app.io.functions;

import java.util.function.BiFunction;

import org.apache.commons.io.function.IOBiFunction;

/**
 * Plain BiFunction over an IOBiFunction. Selector 0 calls Uncheck.apply (IOException wrapped as unchecked) and any other value calls apply().
 * Checked exceptions escape unwrapped.
 */
public final class UncheckedBiFunction implements BiFunction {
    public final int switching_field;
    public final IOBiFunction target;

    public UncheckedBiFunction(IOBiFunction iOBiFunction, int i) {
        this.switching_field = i;
        this.target = iOBiFunction;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        try {
            switch (this.switching_field) {
                case 0:
                    return org.apache.commons.io.function.Uncheck.apply(this.target, obj, obj2);
                default:
                    return this.target.apply(obj, obj2);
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
