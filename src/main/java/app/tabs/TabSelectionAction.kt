package app.tabs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.views.BadgeView
import java.io.Serializable

/**
 * A tab picked from the filter badge's menu: kind 0 switches a tabbed parent screen to it (which
 * retitles the badge), kind 1 switches the members screen to that member list and retitles the badge.
 */
class TabSelectionAction(
    val fragment: Any,
    val index: Int,
    val badge: BadgeView,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            1 -> {
                val tab = (fragment as SpaceMembersFragment).tabs[index]
                fragment.switchToTab(tab.type)
                badge.badgeModel = BadgeModel.createBasicUnifiedFilter(MNString.fromString(tab.title))
            }
            else -> (fragment as LegacyBaseTabbedParentFragment).switchToChild(index)
        }
    }
}
