/*
 * Passes GNSS measurement and status callbacks to a delegate by running them on a chosen Executor.
 * The executor field is volatile. A callback that finds it null returns without queuing anything,
 * and a queued measurement task delivers only if the field still holds the executor it was queued
 * on.
 */
package app.location;

import android.location.GnssMeasurementsEvent;

import tasks.ListenableFutureTask;

import java.util.concurrent.Executor;

public final class ExecutorGnssMeasurementsCallback extends GnssMeasurementsEvent.Callback
{
    public final GnssMeasurementsEvent.Callback delegate;
    public volatile Executor executor;

    public ExecutorGnssMeasurementsCallback(GnssMeasurementsEvent.Callback delegate,
                                            Executor executor)
    {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onGnssMeasurementsReceived(GnssMeasurementsEvent event)
    {
        // Read once into a local, so the null check and the execute call use the same executor
        // even if another thread changes the field.
        Executor executor = this.executor;
        if (executor == null)
        {
            return;
        }
        // The task keeps the executor along with the event so it can compare it with the current
        // field before running.
        executor.execute(() -> {
            if (this.executor == executor)
            {
                this.delegate.onGnssMeasurementsReceived(event);
            }
        });
    }

    @Override
    public void onStatusChanged(int status)
    {
        Executor executor = this.executor;
        if (executor == null)
        {
            return;
        }
        // Status changes are queued as a ListenableFutureTask built from this wrapper, the
        // captured executor, the status and variant 8.
        executor.execute(new ListenableFutureTask(this,
                executor, status, 8));
    }
}
