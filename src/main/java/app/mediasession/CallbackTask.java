/*
 * Runs one queued browser request against the MediaBrowserServiceCompat held by the
 * CommandConsumer. Kind 0 passes a search query to onSearch, and any other kind passes a custom
 * action to onCustomAction. Both paths look up the caller's record in the service's private
 * mConnections map by the binder from callbacks.a. If no record is found they log a warning and
 * stop. Otherwise they set the private mCurConnection to that record only while the callback runs.
 * The result built around resultReceiver must then return true from a(), or the task throws.
 */
package app.mediasession;

import app.reflect.PrivateMembers;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.os.ResultReceiver;
import android.util.Log;

import androidx.media3.session.legacy.D_2;
import androidx.media3.session.legacy.E_2;
import androidx.media3.session.legacy.MediaBrowserServiceCompat;
import androidx.media3.session.legacy.U;

import browser.CommandConsumer;
import strings.StringFormatter;

import java.util.Map;

public final class CallbackTask implements Runnable {
    public final U callbacks;
    public final CommandConsumer consumer;
    public final String name;
    public final Bundle extras;
    public final ResultReceiver resultReceiver;
    /**
     * Picks the branch in run: 0 means search, and every other value means custom action; name
     * holds the query or the action to match.
     */
    public final int kind;

    public CallbackTask(CommandConsumer commandConsumer, U callbacks, String str, Bundle bundle, ResultReceiver resultReceiver, int kind) {
        this.consumer = commandConsumer;
        this.callbacks = callbacks;
        this.name = str;
        this.extras = bundle;
        this.resultReceiver = resultReceiver;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                String str = this.name;
                // Connections are keyed by this binder, so a request from a caller whose record
                // has already been removed finds nothing and is dropped with only a log line.
                IBinder binder = this.callbacks.a.getBinder();
                CommandConsumer commandConsumer = this.consumer;
                MediaBrowserServiceCompat mediaBrowserServiceCompat = (MediaBrowserServiceCompat) commandConsumer.service;
                Object record = ((Map) PrivateMembers.get(mediaBrowserServiceCompat, MediaBrowserServiceCompat.class, "mConnections")).get(binder);
                if (record == null) {
                    Log.w("MBServiceCompat", "search for callback that isn't registered query=" + str);
                    return;
                }
                MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) commandConsumer.service;
                D_2 result = new D_2(str, this.resultReceiver);
                // mCurConnection is set just before onSearch and cleared to null right after, so
                // code inside the callback sees this caller as the current connection.
                PrivateMembers.set(service, MediaBrowserServiceCompat.class, "mCurConnection", record);
                service.onSearch(str, this.extras, result);
                PrivateMembers.set(service, MediaBrowserServiceCompat.class, "mCurConnection", null);
                // If a() is still false once onSearch has returned, the task throws
                // IllegalStateException naming the query.
                if (!result.a()) {
                    throw new IllegalStateException(StringFormatter.concat("onSearch must call detach() or sendResult() before returning for query=", str));
                }
                return;
            }
            default: {
                String str = this.name;
                Bundle bundle = this.extras;
                IBinder binder = this.callbacks.a.getBinder();
                CommandConsumer commandConsumer = this.consumer;
                MediaBrowserServiceCompat mediaBrowserServiceCompat = (MediaBrowserServiceCompat) commandConsumer.service;
                Object record = ((Map) PrivateMembers.get(mediaBrowserServiceCompat, MediaBrowserServiceCompat.class, "mConnections")).get(binder);
                if (record == null) {
                    Log.w("MBServiceCompat", "sendCustomAction for callback that isn't registered action=" + str + ", extras=" + bundle);
                    return;
                }
                MediaBrowserServiceCompat service = (MediaBrowserServiceCompat) commandConsumer.service;
                E_2 result = new E_2(str, this.resultReceiver);
                PrivateMembers.set(service, MediaBrowserServiceCompat.class, "mCurConnection", record);
                // Unlike the search path, a null extras bundle becomes Bundle.EMPTY here, so
                // onCustomAction never gets null; the log and exception texts still print the
                // original value.
                service.onCustomAction(str, bundle == null ? Bundle.EMPTY : bundle, result);
                PrivateMembers.set(service, MediaBrowserServiceCompat.class, "mCurConnection", null);
                if (!result.a()) {
                    throw new IllegalStateException("onCustomAction must call detach() or sendResult() or sendError() before returning for action=" + str + " extras=" + bundle);
                }
                return;
            }
        }
    }
}
