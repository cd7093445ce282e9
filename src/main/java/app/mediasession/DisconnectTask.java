/*
 * Drops a caller's record from the private mConnections map of the CommandConsumer's service,
 * keyed by the binder from callbacks.a, and stops that record from getting death notices. Kind 0
 * unlinks from the binder reached through the record's own callbacks field and asBinder; any other
 * kind unlinks from the lookup binder itself.
 */
package app.mediasession;

import app.reflect.PrivateMembers;

import android.os.IBinder;

import androidx.media3.common.util.Assertions;
import androidx.media3.session.legacy.MediaBrowserServiceCompat;
import androidx.media3.session.legacy.U;

import browser.CommandConsumer;

import java.util.Map;

public final class DisconnectTask implements Runnable {
    public final U callbacks;
    public final CommandConsumer consumer;
    public final int kind;

    public DisconnectTask(CommandConsumer commandConsumer, U callbacks, int kind) {
        this.consumer = commandConsumer;
        this.callbacks = callbacks;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                IBinder binder = this.callbacks.a.getBinder();
                // remove both returns the record and takes it out in one step, so a second run for
                // the same binder gets null and skips the unlink.
                Object record = ((Map) PrivateMembers.get(this.consumer.service, MediaBrowserServiceCompat.class, "mConnections")).remove(binder);
                if (record != null) {
                    // unlink from the binder of the callbacks kept in the removed record
                    ((IBinder) PrivateMembers.call(Assertions.checkNotNull(PrivateMembers.get(record, record.getClass(), "callbacks")), "asBinder")).unlinkToDeath((IBinder.DeathRecipient) record, 0);
                }
                return;
            }
            default: {
                IBinder binder = this.callbacks.a.getBinder();
                Object record = ((Map) PrivateMembers.get(this.consumer.service, MediaBrowserServiceCompat.class, "mConnections")).remove(binder);
                if (record != null) {
                    binder.unlinkToDeath((IBinder.DeathRecipient) record, 0);
                }
                return;
            }
        }
    }
}
