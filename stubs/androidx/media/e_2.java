// Stand-in for a class that the original build's shrinker made from androidx.media's browser service
// and that no real library holds: the pending result of a "load item" request; the item is sent to the
// browser's result receiver.
package androidx.media;

import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.os.ResultReceiver;

public class e_2 extends MediaBrowserServiceCompat.Result<MediaBrowserCompat.MediaItem> {
    private final ResultReceiver receiver;

    public e_2(String mediaId, ResultReceiver receiver) {
        super(mediaId);
        this.receiver = receiver;
    }

    /** Whether the service has sent the result or detached. */
    public boolean a() {
        return isDone();
    }

    @Override
    void onResultSent(MediaBrowserCompat.MediaItem item) {
        if ((getFlags() & MediaBrowserServiceCompat.RESULT_FLAG_ON_LOAD_ITEM_NOT_IMPLEMENTED) != 0) {
            receiver.send(MediaBrowserServiceCompat.RESULT_ERROR, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(MediaBrowserServiceCompat.KEY_MEDIA_ITEM, item);
        receiver.send(MediaBrowserServiceCompat.RESULT_OK, bundle);
    }
}
