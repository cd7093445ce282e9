/*
 * Subclass whose only override is the factory method e, which builds the platform MediaSession
 * through PlatformApis.createMediaSession; both constructors hand their arguments straight to the
 * superclass.
 */
package app.mediasession;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

import androidx.media3.session.legacy.m0_2;
import androidx.versionedparcelable.VersionedParcelable;

import platform.PlatformApis;

public final class MediaSessionImpl extends m0_2 {
    public MediaSessionImpl(Context context, String str, VersionedParcelable versionedParcelable, Bundle bundle) {
        super(context, str, versionedParcelable, bundle);
    }

    public MediaSessionImpl(Object obj) {
        super(obj);
    }

    @Override
    public final MediaSession e(Context context, String str, Bundle bundle) {
        return PlatformApis.createMediaSession(context, str, bundle);
    }
}
