/*
 * IORunnable with two uses chosen by selector: 0 runs a plain Runnable stored as target, and any
 * other value calls remove() on a stored IOIterator. The target's type must match the selector,
 * since each branch casts it and a mismatch throws ClassCastException.
 */
package app.io.functions;

import java.io.IOException;

import org.apache.commons.io.function.IOIterator;
import org.apache.commons.io.function.IORunnable;

public final class IoRunnableAdapter implements IORunnable {
    public final int switching_field;
    public final Object target;

    public IoRunnableAdapter(Object obj, int i) {
        this.switching_field = i;
        this.target = obj;
    }

    @Override
    public final void run() throws IOException {
        int i = this.switching_field;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((Runnable) obj).run();
                return;
            default:
                ((IOIterator) obj).remove();
                return;
        }
    }
}
