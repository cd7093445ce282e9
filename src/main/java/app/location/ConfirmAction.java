package app.location;

import androidx.core.location.LocationListenerCompat;

/**
 * Registration key of a location listener (androidx.core's LocationListenerKey, renamed by the
 * shrinker): holds the app's listener that the executor listener relays to.
 */
public final class ConfirmAction {
    public final LocationListenerCompat listener;

    public ConfirmAction(LocationListenerCompat listener) {
        this.listener = listener;
    }
}
