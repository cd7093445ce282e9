package app.io.functions;

import java.util.function.BinaryOperator;

import org.apache.commons.io.function.IOBinaryOperator;

/**
 * Plain BinaryOperator over an IOBinaryOperator. Selector 0 calls Uncheck.apply (IOException wrapped as unchecked), and 1, 2 or any other value
 * call apply(). Checked exceptions escape unwrapped.
 */
public final class UncheckedBinaryOperator implements BinaryOperator {
    public final int switching_field;
    public final IOBinaryOperator target;

    public UncheckedBinaryOperator(IOBinaryOperator iOBinaryOperator, int i) {
        this.switching_field = i;
        this.target = iOBinaryOperator;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        try {
            switch (this.switching_field) {
                case 0:
                    return org.apache.commons.io.function.Uncheck.apply(this.target, obj, obj2);
                case 1:
                    return this.target.apply(obj, obj2);
                case 2:
                    return this.target.apply(obj, obj2);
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
