// Stand-in for a class that the original build's shrinker made from media3-session's internals and
// that no real library holds: a media controller's connection to a session (the session binder, the
// commands and buttons it grants, the player info it last sent), with the members the app's code uses.
package androidx.media3.session;

import android.app.PendingIntent;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import androidx.media3.common.Player;
import androidx.media3.common.util.BitmapLoader;
import com.google.common.collect.ImmutableList;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class z_2 {
    /** The controller that owns this connection. */
    public final Controller b;
    /** The binder that the session calls back on. */
    public final ControllerStub c;
    public final Context d;
    /** The token of the session this controller connects to. */
    public final SessionToken e;
    /** Releases the controller when the session's process dies. */
    public final IBinder.DeathRecipient g;
    /** Sequence numbers of the commands sent and not answered yet. */
    public final Set<Integer> k = new HashSet<>();
    /** The token of the connected session, once connected. */
    public SessionToken l;
    /** The service connection while bound to a session service. */
    public @androidx.annotation.Nullable ServiceConnection m;
    public PlayerInfo o = new PlayerInfo(null);
    public PendingIntent p;
    /** Custom layout as the session sent it, and with the unavailable buttons disabled. */
    public ImmutableList<CommandButton> q = ImmutableList.of();
    public ImmutableList<CommandButton> r = ImmutableList.of();
    public SessionCommands s = SessionCommands.EMPTY;
    /** Player commands granted by the session, available on the player, and both together. */
    public Player.Commands t = Player.Commands.EMPTY;
    public Player.Commands u = Player.Commands.EMPTY;
    public Player.Commands v = Player.Commands.EMPTY;
    /** The session binder; null until the connection is accepted. */
    public IMediaSession A;
    /** The session's extras. */
    public Bundle F = Bundle.EMPTY;

    public z_2(Context context, SessionToken token, Controller controller) {
        this.d = context;
        this.e = token;
        this.b = controller;
        this.c = new ControllerStub(this);
        this.g = () -> controller.runOnApplicationLooper(controller::release);
    }

    public boolean isConnected() {
        return A != null;
    }

    public Controller x() {
        return b;
    }

    /** The commands that both the session grants and the player has. */
    public static Player.Commands q(Player.Commands fromSession, Player.Commands fromPlayer) {
        Player.Commands.Builder builder = new Player.Commands.Builder();
        for (int i = 0; i < fromSession.size(); i++) {
            int command = fromSession.get(i);
            if (fromPlayer.contains(command)) {
                builder.add(command);
            }
        }
        return builder.build();
    }

    /** A media controller whose listener and acceptance call the app's code reaches directly. */
    public static class Controller extends MediaController {
        public final MediaController.Listener d;

        public Controller(Context context, SessionToken token, Bundle connectionHints,
                MediaController.Listener listener, Looper looper,
                MediaController.ConnectionCallback connectionCallback, BitmapLoader bitmapLoader) {
            super(context, token, connectionHints, listener, looper, connectionCallback, bitmapLoader,
                    Integer.MAX_VALUE);
            this.d = listener;
        }

        /** Tells the listener side that the session accepted the connection. */
        public void b() {
            notifyAccepted();
        }
    }

    /** The binder the session calls; it holds the connection weakly so a released one can go. */
    public static class ControllerStub extends IMediaController.Default {
        public final WeakReference<z_2> a;

        public ControllerStub(z_2 controller) {
            this.a = new WeakReference<>(controller);
        }
    }

    /** What the session last told the controller about its player: here its position. */
    public static final class PlayerInfo {
        public final d3.l1_2 c;

        public PlayerInfo(d3.l1_2 position) {
            this.c = position;
        }

        /** A copy with the new position. */
        public PlayerInfo f(d3.l1_2 position) {
            return new PlayerInfo(position);
        }
    }
}
