/*
 * Stores a validation result's relation, origin, outcome and extras, and passes them in that order
 * to the forwarder's callback when run.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Bundle;

/** Replays a relationship validation result on the forwarder's thread. */
public final class RelationshipTask implements Runnable {
    public final CustomTabsForwarder forwarder;
    public final int relation;
    public final Uri requestedOrigin;
    public final boolean result;
    public final Bundle extras;

    public RelationshipTask(CustomTabsForwarder forwarder, int relation, Uri requestedOrigin, boolean result, Bundle extras) {
        this.forwarder = forwarder;
        this.relation = relation;
        this.requestedOrigin = requestedOrigin;
        this.result = result;
        this.extras = extras;
    }

    @Override
    public void run() {
        // The callback is read when the task runs, not when it is built, so the forwarder's
        // callback at that moment gets the result.
        forwarder.callback.onRelationshipValidationResult(relation, requestedOrigin, result, extras);
    }
}
