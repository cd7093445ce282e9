// Stand-in for a class that the original build's shrinker made from media3-session's internals and
// that no real library holds: a media library session's implementation (a session whose callback also
// browses a library), with the subscriptions of its controllers.
package androidx.media3.session;

import androidx.media3.common.MediaItem;
import com.google.common.util.concurrent.ListenableFuture;
import d3.h1_2;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class I_2 extends Q_2 {
    /** The public library session and the app's library callback. */
    public final MediaLibraryService.MediaLibrarySession E;
    public final MediaLibraryService.MediaLibrarySession.Callback F;
    /** Parent ids that each controller subscribes to. */
    private final Map<MediaSession.ControllerInfo, Set<String>> subscriptions = new HashMap<>();

    public I_2(MediaLibraryService.MediaLibrarySession session, h1_2 player,
            MediaLibraryService.MediaLibrarySession.Callback callback) {
        super(session, player, callback);
        this.E = session;
        this.F = callback;
    }

    /** Asks the app's callback for the library root. */
    public ListenableFuture<LibraryResult<MediaItem>> I(MediaSession.ControllerInfo controller,
            MediaLibraryService.LibraryParams params) {
        return F.onGetLibraryRoot(E, x(controller), params);
    }

    public void addSubscription(MediaSession.ControllerInfo controller, String parentId) {
        Set<String> ids = subscriptions.get(controller);
        if (ids == null) {
            ids = new HashSet<>();
            subscriptions.put(controller, ids);
        }
        ids.add(parentId);
    }

    public void removeSubscription(MediaSession.ControllerInfo controller, String parentId) {
        Set<String> ids = subscriptions.get(controller);
        if (ids != null) {
            ids.remove(parentId);
            if (ids.isEmpty()) {
                subscriptions.remove(controller);
            }
        }
    }
}
