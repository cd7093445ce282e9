/*
 * Groups in-process broadcast receivers by the fragment that owns them. Receivers are registered
 * when created, can be paused and resumed as a group, and are removed one at a time. One static
 * map holds the state and ties each fragment to a two-way map between broadcast names and
 * receivers. Registration, unregistration and toggling all read and change that map. Sending wraps
 * a Bundle in an Intent named after the broadcast.
 */
package com.syrino.android.legacy;

import app.broadcasts.BroadcastNameReceiver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.ui.fragments.MBFragment;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * @deprecated Please use Event Bus. Beep Beep
 */
@Deprecated
public class BroadcastUtil {

    /**
     * Keyed by fragment equality. A fragment's entry exists only while it has at least one
     * recorded receiver.
     */
    public static final HashMap<MBFragment, BiMap<String, BroadcastReceiver>> receiversByFragment = new HashMap<>();

    // region Registration
    public static BroadcastReceiver registerLocalReceiver(MBFragment fragment, String broadcastName, MNConsumer<Bundle> action) {
        Timber.d("Registering Broadcast Receiver for %s: %s", fragment.getFragmentTag(), broadcastName);

        // A new receiver is made on every call, so receiver values never clash in the BiMap.
        // Registering the same name again for one fragment replaces the stored receiver for that
        // name.
        BroadcastReceiver receiver = new BroadcastNameReceiver(action, broadcastName);
        // The receiver is live at once, before it is recorded in the map.
        LocalBroadcastManager.getInstance(MBApplication.getContext()).registerReceiver(receiver, new IntentFilter(broadcastName));

        // The per-fragment BiMap is created on first use.
        if (!receiversByFragment.containsKey(fragment)) {
            receiversByFragment.put(fragment, HashBiMap.create());
        }

        receiversByFragment.get(fragment).put(broadcastName, receiver);

        return receiver;
    }

    public static void unregisterLocalReceiver(MBFragment fragment, BroadcastReceiver receiver) {
        if (!receiversByFragment.containsKey(fragment)) {
            return;
        }

        LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(receiver);
        // The name is looked up through the inverse view before removal, for logging only. It is
        // null if this receiver was never recorded for the fragment.
        String closedBroadcastName = receiversByFragment.get(fragment).inverse().get(receiver);
        Timber.d("Unregistered Broadcast Receiver for %s: %s", fragment.getFragmentTag(), closedBroadcastName);

        // Removes through the inverse view because the receiver, not the name, is the key known
        // here.
        receiversByFragment.get(fragment).inverse().remove(receiver);

        // Empty entries are dropped, so later toggle and unregister calls for this fragment return
        // early.
        if (receiversByFragment.get(fragment).isEmpty()) {
            receiversByFragment.remove(fragment);
        }
    }
    // endregion

    // region Lifecycle
    public static void toggleBroadcasts(MBFragment fragment, boolean toggle) {
        // Suspending unregisters each receiver but keeps the map entries, so resuming can register
        // the same receivers again under their names.
        if (!receiversByFragment.containsKey(fragment)) {
            return;
        }

        StringBuilder log = new StringBuilder();
        log.append(toggle ? "Resuming " : "Suspending ");
        log.append("Broadcast Receivers");
        log.append(" for ");
        log.append(fragment.getFragmentTag());
        log.append(":");
        for (Map.Entry<String, BroadcastReceiver> entry : receiversByFragment.get(fragment).entrySet()) {
            log.append(" ");
            log.append(entry.getKey());

            if (toggle) {
                // Registers again with a new IntentFilter for the stored name, which restores the
                // original registration.
                LocalBroadcastManager.getInstance(MBApplication.getContext()).registerReceiver(entry.getValue(), new IntentFilter(entry.getKey()));
            } else {
                LocalBroadcastManager.getInstance(MBApplication.getContext()).unregisterReceiver(entry.getValue());
            }
        }

        Timber.d(log.toString());
    }
    // endregion

    // region Sending
    public static void sendLocalBroadcast(String broadcastName) {
        // Sends with an empty Bundle as the payload.
        sendLocalBroadcast(broadcastName, new Bundle());
    }

    public static void sendLocalBroadcast(String broadcastName, Bundle bundle) {
        Timber.d("Sending Broadcast: %s", broadcastName);

        Intent intent = new Intent(broadcastName);
        // A null bundle becomes an empty Bundle, so the "message_payload" extra is always present
        // on the Intent.
        if (bundle != null) {
            intent.putExtra("message_payload", bundle);
        } else {
            intent.putExtra("message_payload", new Bundle());
        }

        // Goes through LocalBroadcastManager, so only receivers in this process see it.
        LocalBroadcastManager.getInstance(MBApplication.getContext()).sendBroadcast(intent);
    }
    // endregion
}
