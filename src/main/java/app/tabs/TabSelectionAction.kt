package app.tabs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.BadgeView
import java.io.Serializable

/** A tab picked from the filter badge's menu: the screen switches to it (which retitles the badge). */
class TabSelectionAction(
    val fragment: LegacyBaseTabbedParentFragment,
    val index: Int,
    val badge: BadgeView,
    val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        fragment.switchToChild(index)
    }
}
