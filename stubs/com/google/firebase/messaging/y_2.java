// Stand-in for a class that the original build's shrinker made from firebase-messaging and that no real
// library holds: an intent sent to the messaging service, with the task that finishes when the service
// has handled it.
package com.google.firebase.messaging;

import android.content.Intent;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class y_2 {
    public final Intent a;
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();

    public y_2(Intent intent) {
        this.a = intent;
    }
}
