package app.mediasession;

import android.os.IBinder;

import androidx.media3.common.util.Assertions;
import androidx.media3.session.legacy.F_2;
import androidx.media3.session.legacy.MediaBrowserServiceCompat;
import androidx.media3.session.legacy.T_2;
import androidx.media3.session.legacy.U;

import browser.CommandConsumer;

/**
 * Runs on a binder callback's behalf to drop its registration from the service's map, keyed by
 * that callback's binder; kind selects which binder gets the death link removed.
 */
public final class DisconnectTask implements Runnable {
    public final U callbacks;
    public final CommandConsumer consumer;
    public final int kind;

    public DisconnectTask(CommandConsumer commandConsumer, U callbacks, int kind) {
        this.consumer = commandConsumer;
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                IBinder binder = this.callbacks.a.getBinder();
                // Removing first means a second run for the same binder finds nothing and unlinks
                // nothing.
                F_2 record = (F_2) ((MediaBrowserServiceCompat) this.consumer.service).e.remove(binder);
                if (record != null) {
                    // unlink from the binder of the callbacks kept in the removed record
                    ((U) (T_2) Assertions.checkNotNull(record.f)).a.getBinder().unlinkToDeath(record, 0);
                }
                return;
            }
            default: {
                // Here the death link is removed from the very binder used as the map key.
                IBinder binder = this.callbacks.a.getBinder();
                F_2 record = (F_2) ((MediaBrowserServiceCompat) this.consumer.service).e.remove(binder);
                if (record != null) {
                    binder.unlinkToDeath(record, 0);
                }
                return;
            }
        }
    }
}
