package app.settings.plan

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import app.actions2.PostFlowAction as CommitSuccessHandler
import java.io.Serializable

/**
 * Notification delivery switches of the notification settings screen: 0 the email switch, 1 the
 * email frequency radio (realtime or daily digest), 2 the push switch. The new value is saved for
 * the user at once, with a toast on success.
 */
internal class SwitchToggleHandler(
    val fragment: SettingsNotificationsFragment,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(t1: Any?, t2: Any?) {
        val user = User.current()
        when (kind) {
            0 -> {
                val enabled = t2 as Boolean
                user.setNotificationDeliverySetting("email", enabled)
                // The frequency choice only applies while email delivery is on.
                fragment.emailFrequencyContainer?.model?.toggleGone(!enabled)
            }
            1 -> user.setNotificationDeliverySetting("email_digest", (t2 as String) == "email_freq:digest")
            else -> user.setNotificationDeliverySetting("push", t2 as Boolean)
        }
        // The secondary push note and the no-channel warning follow the email and push switches.
        fragment.noChannelWarningContainer?.model?.toggleGone(
            user.getNotificationDeliverySetting("email") || user.getNotificationDeliverySetting("push")
        )
        fragment.pushSecondaryContainer?.model?.toggleGone(
            user.getNotificationDeliverySetting("email") || !user.getNotificationDeliverySetting("push")
        )
        user.commitChanges(MBApplication.mainActivity, CommitSuccessHandler(true, 1), SettingsActionConsumer(19))
    }
}
