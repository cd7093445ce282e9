// Stand-in for a helper class that the original build's shrinker made from firebase-messaging and that
// no real library holds: finishes the work of a wakeful intent (hands on to the served library).
package com.google.firebase.messaging;

import android.content.Intent;

public final class w {
    private w() {
    }

    /** Releases the wake lock held for the intent, once its work is done. */
    public static void a(Intent intent) {
        WakeLockHolder.completeWakefulIntent(intent);
    }
}
