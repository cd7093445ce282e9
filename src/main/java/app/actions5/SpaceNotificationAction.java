/*
 * Acts on a space or notification id: mode 0 shows the invite screen for that space, mode 1 sends
 * a command that opens its management settings, and any other mode only writes a debug log saying
 * the notification was marked as read.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings;
import com.syrino.android.features.invite.screens.InviteFragment;
import com.syrino.android.features.notifications.NotificationManager;
import com.syrino.android.utils.NavigationUtilsKt;

import app.text.StringConcat;

import java.io.Serializable;

import timber.log.Timber;

public final class SpaceNotificationAction implements MNAction, Serializable {
    public final int mode;
    public final long id;

    public SpaceNotificationAction(long j, int i) {
        this.mode = i;
        this.id = j;
    }

    @Override
    public final void runThrows() {
        int i = this.mode;
        long j = this.id;
        switch (i) {
            case 0:
                InviteFragment.Companion.createForSpace(j).show();
                break;
            case 1:
                NavigationUtilsKt.sendNavigationCommand(new NavigateToSpaceManagementSettings(this.id, new NavigationAction(9), null));
                break;
            default:
                NotificationManager notificationManager = NotificationManager.INSTANCE;
                // No state changes on this branch; the log message is built around the id with
                // StringConcat.appendLong.
                Timber.Forest.d(StringConcat.appendLong(j, " got marked as read", new StringBuilder("Notification ")), new Object[0]);
                break;
        }
    }
}
