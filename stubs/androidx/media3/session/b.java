// Stand-in for a class that the original build's shrinker made from media3-session's internals and
// that no real library holds: what a session sends a controller when it accepts the connection.
package androidx.media3.session;

import android.app.PendingIntent;
import android.os.Bundle;
import androidx.media3.common.Player;
import com.google.common.collect.ImmutableList;

public final class b {
    /** The session's library version and interface version. */
    public final int a;
    public final int b;
    /** The session binder. */
    public final IMediaSession c;
    /** The session activity. */
    public final PendingIntent d;
    /** Session commands granted to the controller. */
    public final SessionCommands e;
    /** Player commands granted by the session, and those the player has. */
    public final Player.Commands f;
    public final Player.Commands g;
    /** The token's extras and the session's extras. */
    public final Bundle h;
    public final Bundle i;
    public final z_2.PlayerInfo j;
    /** The custom layout. */
    public final ImmutableList<CommandButton> k;

    public b(int libraryVersion, int interfaceVersion, IMediaSession session, PendingIntent sessionActivity,
            SessionCommands sessionCommands, Player.Commands commandsFromSession,
            Player.Commands commandsFromPlayer, Bundle tokenExtras, Bundle sessionExtras,
            z_2.PlayerInfo playerInfo, ImmutableList<CommandButton> customLayout) {
        this.a = libraryVersion;
        this.b = interfaceVersion;
        this.c = session;
        this.d = sessionActivity;
        this.e = sessionCommands;
        this.f = commandsFromSession;
        this.g = commandsFromPlayer;
        this.h = tokenExtras;
        this.i = sessionExtras;
        this.j = playerInfo;
        this.k = customLayout;
    }
}
