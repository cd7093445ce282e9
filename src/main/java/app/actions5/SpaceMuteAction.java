/*
 * Applies a space's mute or notification choice to the current user's local state. Mode 0 adds the
 * id to, or removes it from, the user's muted space chat conversations. Mode 1 sets the flag on
 * the cached space when that space is a SolmeBex and updates the user's notification-disabled
 * spaces. The constructor picks the mode by argument order: (id, enabled) gives 1 and (enabled,
 * id) gives 0.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.models.spaces.api.Space;
import com.syrino.android.data.models.User;
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment;

import java.io.Serializable;

import timber.log.Timber;

public final class SpaceMuteAction implements MNAction, Serializable {
    public final int mode;
    public final long spaceId;
    public final boolean enabled;

    public SpaceMuteAction(long j, boolean z) {
        this.mode = 1;
        this.spaceId = j;
        this.enabled = z;
    }

    @Override
    public final void runThrows() {
        int i = this.mode;
        boolean z = this.enabled;
        long j = this.spaceId;
        // 0: update the muted space chat, otherwise: update the space notification setting
        switch (i) {
            case 0:
                // enabled true removes the id from the muted list and false adds it, so true
                // leaves the id absent from that list.
                if (z) {
                    User.Companion.current().removeMutedSpaceChatConversation(j);
                    break;
                } else {
                    User.Companion.current().addMutedSpaceChatConversation(j);
                    break;
                }
            default:
                SettingsNotificationsFragment.Companion companion = SettingsNotificationsFragment.Companion;
                Space space = Spaces.INSTANCE.get(j);
                SolmeBex solmeBex;
                // A missing space, or a space of another type, leaves solmeBex null; the
                // user-level list below is still updated either way.
                if (space instanceof SolmeBex) {
                    solmeBex = (SolmeBex) space;
                } else {
                    solmeBex = null;
                }
                if (solmeBex != null) {
                    solmeBex.setReceiveNotifications(z);
                }
                if (z) {
                    User.Companion.current().removeNotificationDisabledSpace(j);
                } else {
                    User.Companion.current().addNotificationDisabledSpace(j);
                }
                Timber.Forest.d("Successfully updates space notification flag: " + j + ": " + z);
                break;
        }
    }

    public SpaceMuteAction(boolean z, long j) {
        this.mode = 0;
        this.enabled = z;
        this.spaceId = j;
    }
}
