package tasks;

import java.util.concurrent.Executor;

import app.location.ExecutorGnssMeasurementsCallback;

/**
 * Runnable the shrinker shared between call sites; kind picks the work. Kind 8 hands a GNSS status to
 * the delegate when the executor it was posted on is still the callback's executor.
 */
public final class ListenableFutureTask implements Runnable {
    public final Object target;
    public final Object executor;
    public final int value;
    public final int kind;

    public ListenableFutureTask(Object target, Object executor, int value, int kind) {
        this.target = target;
        this.executor = executor;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                ExecutorGnssMeasurementsCallback callback = (ExecutorGnssMeasurementsCallback) target;
                if (callback.executor == (Executor) executor) {
                    callback.delegate.onStatusChanged(value);
                }
                return;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
