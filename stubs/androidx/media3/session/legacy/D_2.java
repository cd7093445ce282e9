// Stand-in for a class that the original build's shrinker made from media3-session's legacy browser
// service and that no real library holds: the pending result of a search; the items found are sent
// to the browser's result receiver.
package androidx.media3.session.legacy;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.os.ResultReceiver;
import java.util.ArrayList;
import java.util.List;

public class D_2 extends MediaBrowserServiceCompat.Result<List<MediaBrowserCompat.MediaItem>> {
    private final ResultReceiver receiver;

    public D_2(String query, ResultReceiver receiver) {
        super(query);
        this.receiver = receiver;
    }

    /** Whether the service has sent the result or detached. */
    public boolean a() {
        return isDone();
    }

    @Override
    void onResultSent(List<MediaBrowserCompat.MediaItem> items) {
        if ((getFlags() & MediaBrowserServiceCompat.RESULT_FLAG_ON_SEARCH_NOT_IMPLEMENTED) != 0 || items == null) {
            receiver.send(MediaBrowserServiceCompat.RESULT_ERROR, null);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArray(MediaBrowserServiceCompat.KEY_SEARCH_RESULTS,
                new ArrayList<>(items).toArray(new Parcelable[0]));
        receiver.send(MediaBrowserServiceCompat.RESULT_OK, bundle);
    }
}
