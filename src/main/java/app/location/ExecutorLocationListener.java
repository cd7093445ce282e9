/*
 * Moves every location callback onto the given Executor instead of running it on the calling
 * thread. Each method first reads the volatile listener field and drops the event when it is null.
 * Otherwise it queues a task object that receives this wrapper and the callback's arguments,
 * tagged with a small integer.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import app.media.session.DispatchTask;

import com.syrino.android.features.feed.screens.PostDetailDispatchTask;

import callbacks.ListenerCallbackTask;

import java.util.List;
import java.util.concurrent.Executor;

public final class ExecutorLocationListener implements LocationListener
{
    /**
     * Volatile, so a value written on one thread is seen by the callback threads without locking.
     */
    public volatile ConfirmAction listener;
    public final Executor executor;

    public ExecutorLocationListener(ConfirmAction delegate, Executor executor)
    {
        this.listener = delegate;
        this.executor = executor;
    }

    @Override
    public void onLocationChanged(List<Location> locations)
    {
        // Checked on the calling thread before queuing, so events that arrive while listener is
        // null are dropped rather than queued.
        if (listener == null)
        {
            return;
        }
        executor.execute(new ListenerCallbackTask(this, locations, 2));
    }

    @Override
    public void onLocationChanged(Location location)
    {
        if (listener == null)
        {
            return;
        }
        executor.execute(new ListenerCallbackTask(this, location, 3));
    }

    @Override
    public void onProviderEnabled(String provider)
    {
        if (listener == null)
        {
            return;
        }
        executor.execute(new FragmentAction(this, provider, 0));
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        if (listener == null)
        {
            return;
        }
        executor.execute(new FragmentAction(this, provider, 1));
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
        if (listener == null)
        {
            return;
        }
        // The status callback keeps all three of its arguments, the provider, the status code and
        // the extras Bundle, in the queued task.
        executor.execute(new DispatchTask(this, provider, status, extras, 3));
    }

    @Override
    public void onFlushComplete(int requestCode)
    {
        if (listener == null)
        {
            return;
        }
        executor.execute(new PostDetailDispatchTask(this, requestCode, 5));
    }
}
