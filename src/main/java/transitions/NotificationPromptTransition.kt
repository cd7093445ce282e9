package transitions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Transition of a notification prompt card after "Enable now": the notification permission is
 * asked for; once granted, push delivery is switched on for the user and saved, then the card goes
 * on (onContinue). A denied permission or a failed save returns the card to its incomplete state.
 */
private fun enablePushNotifications(onContinue: MNAction, onFailure: () -> Unit) {
    DevicePermissionHandler.handlePermission(MNConsumer<Boolean> { granted ->
        if (granted) {
            val user = User.current()
            user.setNotificationDeliverySetting("push", true)
            user.commitChanges(
                FragmentNavigator.subscriptionHandler,
                onContinue,
                MNConsumer<CommandError> { error ->
                    DialogUtil.showError(error)
                    onFailure()
                }
            )
        } else {
            onFailure()
        }
    }, DevicePermissionHandler.Permission.NOTIFICATIONS)
}

/** Transition action of the large notification prompt card. */
class CustomItemCheckboxContent(
    val card: LargeNotificationPromptCard,
    val kind: Int
) : MNConsumer<MNAction>, Serializable {
    override fun acceptThrows(t: MNAction) {
        enablePushNotifications(t) { card.markIncomplete() }
    }
}

/**
 * Transition action of the small notification prompt card: once saved, the checked circle ([t]),
 * then the card leaves its transition state for the complete one.
 */
class RegularItemCheckboxContent(
    val card: SmallNotificationPromptCard,
    val kind: Int
) : MNConsumer<MNAction>, Serializable {
    override fun acceptThrows(t: MNAction) {
        enablePushNotifications(MNAction { t.run(); card.clearTransitionState() }) { card.markIncomplete() }
    }
}
