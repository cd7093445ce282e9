/*
 * Forwards each received broadcast to an optional consumer as a Bundle. The Bundle is the intent's
 * "message_payload" extra, or a new empty one when that extra is missing, and the broadcast name
 * is added under "Key::broadcast_name" first. With a null consumer the broadcast is ignored.
 */
package app.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syrino.android.app.callbacks.MNConsumer;

public final class BroadcastNameReceiver extends BroadcastReceiver {
    public final MNConsumer<Bundle> consumer;
    public final String broadcastName;

    public BroadcastNameReceiver(MNConsumer<Bundle> consumer, String broadcastName) {
        this.consumer = consumer;
        this.broadcastName = broadcastName;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MNConsumer<Bundle> mNConsumer = this.consumer;
        if (mNConsumer != null) {
            Bundle bundleExtra = intent.getBundleExtra("message_payload");
            if (bundleExtra == null) {
                // The empty Bundle ensures the consumer gets a non-null bundle that carries at
                // least the broadcast name.
                bundleExtra = new Bundle();
            }
            // Tag the payload with the broadcast it arrived on
            bundleExtra.putString("Key::broadcast_name", this.broadcastName);
            mNConsumer.accept(bundleExtra);
        }
    }
}
