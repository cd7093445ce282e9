/*
 * Static one-line wrappers over Android platform calls: turning off force dark for a view,
 * building a MediaSession with an extras Bundle, and switching on TLS session tickets for a
 * socket.
 */
package platform;

import android.content.Context;
import android.media.session.MediaSession;
import android.net.ssl.SSLSockets;
import android.os.Bundle;
import android.view.View;

import javax.net.ssl.SSLSocket;

public abstract class PlatformApis {

    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    public static MediaSession createMediaSession(Context context, String tag, Bundle sessionExtras) {
        return new MediaSession(context, tag, sessionExtras);
    }

    public static void enableSessionTickets(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
