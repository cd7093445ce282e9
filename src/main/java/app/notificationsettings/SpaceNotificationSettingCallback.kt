package app.notificationsettings

import app.actions5.SpaceMuteAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.NotificationSettingsData
import java.io.Serializable

/**
 * The space's notification setting was saved on the server: the local space and user state take
 * the new value, as for the other notification-setting switches (SpaceMuteAction).
 */
class SpaceNotificationSettingCallback(
    val setting: NotificationSettingsData,
    val isEnabled: Boolean,
    val spaceId: Long
) : MNAction, Serializable {
    override fun runThrows() {
        SpaceMuteAction(spaceId, isEnabled).run()
    }
}
