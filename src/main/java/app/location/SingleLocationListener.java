/*
 * Delivers at most one location to a consumer on an executor. After that it unregisters from the
 * LocationManager and cancels any pending timeout posted on the main-thread handler. A disabled
 * provider ends the request with a null location.
 */
package app.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Consumer;

import app.dispatch5.DispatchRunnable;

import java.util.concurrent.Executor;

public final class SingleLocationListener implements LocationListener
{
    public final LocationManager locationManager;
    public final Executor executor;
    public final Handler handler;
    public Consumer<Location> consumer;
    /**
     * Guarded by this object's lock. The first onLocationChanged call sets it, and every later
     * call returns at once, so a second fix or a later provider-disabled event is ignored.
     */
    public boolean completed;
    public DispatchRunnable timeoutTask;

    public SingleLocationListener(LocationManager locationManager,
                                  Executor executor, Consumer<Location> consumer)
    {
        this.locationManager = locationManager;
        this.executor = executor;
        handler = new Handler(Looper.getMainLooper());
        this.consumer = consumer;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        synchronized (this)
        {
            if (completed)
            {
                return;
            }
            completed = true;
        }
        // The consumer is read before the field is cleared, so the queued task still holds it
        // after this.consumer becomes null.
        Consumer<Location> consumer = this.consumer;
        executor.execute(new LocationConsumerTask(consumer, location, 1));
        this.consumer = null;
        locationManager.removeUpdates(this);
        // Once set, the timeout is removed from the handler and cleared, so it cannot fire after a
        // result has been delivered.
        if (timeoutTask != null)
        {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras)
    {
    }
    @Override
    public void onProviderEnabled(String provider)
    {
    }

    @Override
    public void onProviderDisabled(String provider)
    {
        // Ends the request with a null location so the consumer is not left waiting. The completed
        // flag still limits delivery to a single call.
        onLocationChanged((Location) null);
    }
}
