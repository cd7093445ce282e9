// Stand-in for a class that the original build's shrinker made from media3-session's legacy browser
// service and that no real library holds: the pending result of a custom action; result, progress and
// error go to the browser's result receiver.
package androidx.media3.session.legacy;

import android.os.Bundle;
import android.support.v4.os.ResultReceiver;

public class E_2 extends MediaBrowserServiceCompat.Result<Bundle> {
    private final ResultReceiver receiver;

    public E_2(String action, ResultReceiver receiver) {
        super(action);
        this.receiver = receiver;
    }

    /** Whether the service has sent the result, an error, or detached. */
    public boolean a() {
        return isDone();
    }

    @Override
    void onResultSent(Bundle result) {
        receiver.send(MediaBrowserServiceCompat.RESULT_OK, result);
    }

    @Override
    void onProgressUpdateSent(Bundle extras) {
        receiver.send(MediaBrowserServiceCompat.RESULT_PROGRESS_UPDATE, extras);
    }

    @Override
    void onErrorSent(Bundle extras) {
        receiver.send(MediaBrowserServiceCompat.RESULT_ERROR, extras);
    }
}
