// Stand-in for a class that the original build's shrinker made from media3-session's legacy session and
// that no real library holds: the platform media session behind a compat session. The first constructor
// creates it through e(), which a subclass may replace; the second wraps one that exists.
package androidx.media3.session.legacy;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Build;
import android.os.Bundle;
import androidx.versionedparcelable.VersionedParcelable;

public class m0_2 {
    /** The platform session. */
    public final MediaSession a;
    /** The session token's extra (media2) part; null when wrapping. */
    public final VersionedParcelable b;

    public m0_2(Context context, String tag, VersionedParcelable session2Token, Bundle sessionInfo) {
        this.a = e(context, tag, sessionInfo);
        this.b = session2Token;
    }

    public m0_2(Object session) {
        this.a = (MediaSession) session;
        this.b = null;
    }

    /** Creates the platform session. */
    public MediaSession e(Context context, String tag, Bundle sessionInfo) {
        if (Build.VERSION.SDK_INT >= 29) {
            return new MediaSession(context, tag, sessionInfo);
        }
        return new MediaSession(context, tag);
    }
}
