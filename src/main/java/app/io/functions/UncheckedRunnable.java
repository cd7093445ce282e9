package app.io.functions;

import org.apache.commons.io.function.IORunnable;

/**
 * Runs an IORunnable as a plain Runnable. Selector 0 calls run() and any other selector calls Uncheck.run (IOException wrapped as unchecked).
 * Any Throwable, IOException included, is rethrown unchanged, without wrapping.
 */
public final class UncheckedRunnable implements Runnable {
    public final int switching_field;
    public final IORunnable target;

    public UncheckedRunnable(IORunnable iORunnable, int i) {
        this.switching_field = i;
        this.target = iORunnable;
    }

    @Override
    public final void run() {
        try {
            switch (this.switching_field) {
                case 0:
                    this.target.run();
                    return;
                default:
                    org.apache.commons.io.function.Uncheck.run(this.target);
                    return;
            }
        } catch (Throwable th) {
            // rethrow never returns normally. The leading throw only makes the catch block end in
            // a throw.
            throw rethrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
