package factories

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.ui.components.NavigationButtonComponent

/**
 * Lazily builds a component of a screen. Kind 24 is the member feed's help center button: the
 * network's support entry (IntercomUtil.getSupportActionAndTitle), whose tap runs the support
 * action; the screen shows the unread Intercom conversations as its badge.
 */
class ComponentFactory(
    private val host: Any,
    private val kind: Int
) : () -> NavigationButtonComponent {
    override fun invoke(): NavigationButtonComponent = when (kind) {
        24 -> {
            val fragment = host as MemberFeedFragment
            val support = IntercomUtil.getSupportActionAndTitle(fragment)
            NavigationButtonComponent.forProfile(
                title = support.title.get(fragment),
                onClick = MNConsumer { support.action.run() }
            )
        }
        else -> throw IllegalArgumentException("Unknown component kind $kind")
    }
}
