/*
 * Drives the avatar detail's private chat button, with kind picking the job. Kind 0 gives the
 * ButtonView argument a fill model in the space theme. Any other kind handles an event by updating
 * the avatar's private chat setting and then the button's visibility.
 */
package app.clicks

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.models.view.ButtonViewModel
import com.syrino.android.ui.views.ButtonView

class PrivateChatButtonAction(
    val component: AvatarDetailComponent,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val view = arg as ButtonView
                with(component.model) {
                    view.setButtonModel(ButtonViewModel.asFill(
                        MNString.fromStringRes(2131886371),
                        0,
                        owningSpace.theme))
                }
            }
            else -> {
                val avatar = component.model.avatar
                // The setting changes only for a ToggleMemberPrivateChatEvent about this avatar's
                // id, but visibility is recomputed from User.current() for every argument.
                if (arg is ToggleMemberPrivateChatEvent && arg.userId == avatar.id) {
                    avatar.enabledFeatures.privateChat = arg.memberPrivateChatEnabled
                }
                component.binding.primaryButton.visible(User.current().isPrivateChatEnabled(avatar))
            }
        }
    }
}
