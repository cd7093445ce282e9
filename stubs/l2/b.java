// Stand-in for a class that the original build's shrinker made (from media3-exoplayer's audio focus
// handling) and that no real library holds: the audio focus listener, which reaches its focus manager
// through b. The manager keeps the focus state, the player it commands and the audio attributes.
package l2;

import android.media.AudioManager;
import androidx.media3.common.AudioAttributes;

public final class b {
    public final FocusManager b;

    public b(FocusManager manager) {
        this.b = manager;
    }

    /** What the focus manager tells the player: -1 stop, 0 pause, 1 play. */
    public interface PlayerControl {
        void executePlayerCommand(int command);
    }

    public static final class FocusManager {
        private final AudioManager audioManager;
        private final AudioManager.OnAudioFocusChangeListener listener;
        /** The player; null once released. */
        public PlayerControl c;
        /** The audio attributes that focus is handled for; null when focus isn't handled. */
        public AudioAttributes d;
        /** 1 no focus, 2 focus, 3 focus lost for a while, 4 focus lost for a while, may duck. */
        public int state = 1;

        public FocusManager(AudioManager audioManager, AudioManager.OnAudioFocusChangeListener listener,
                PlayerControl player) {
            this.audioManager = audioManager;
            this.listener = listener;
            this.c = player;
        }

        public void c(int state) {
            this.state = state;
        }

        /** Gives the audio focus back. */
        public void a() {
            audioManager.abandonAudioFocus(listener);
        }
    }
}
