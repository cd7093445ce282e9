package reactions;

import android.os.Messenger;

/**
 * A connected browser's callbacks in androidx.media's browser service (the library's
 * ServiceCallbacksCompat, renamed by the shrinker), reached through its messenger.
 */
public final class ReactionToggleLambda {
    public final Messenger messenger;

    public ReactionToggleLambda(Messenger messenger) {
        this.messenger = messenger;
    }
}
