// Stand-in for a class that the original build's shrinker made from media3-session's internals and
// that no real library holds: once the app's callback has resolved the items that a legacy controller
// added to the queue, puts them into the session's player at the requested index.
package androidx.media3.session;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.util.Log;
import com.google.common.util.concurrent.FutureCallback;
import java.util.List;

public final class T_2 implements FutureCallback<List<MediaItem>> {
    private final W_2 stub;
    private final MediaSession.ControllerInfo controller;
    private final int index;

    public T_2(W_2 stub, MediaSession.ControllerInfo controller, int index) {
        this.stub = stub;
        this.controller = controller;
        this.index = index;
    }

    @Override
    public void onSuccess(List<MediaItem> items) {
        if (index == C.INDEX_UNSET) {
            stub.g.s.addMediaItems(items);
        } else {
            stub.g.s.addMediaItems(Math.min(index, stub.g.s.getMediaItemCount()), items);
        }
    }

    @Override
    public void onFailure(Throwable t) {
        Log.e("MediaSessionLegacyStub", "onAddQueueItem(): failed to add items for " + controller, t);
    }
}
