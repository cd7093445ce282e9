/*
 * Defines the profile tab for the newer bottom bar; it builds ProfileContainerFragment through
 * creator and shows the current user's avatar, coloured when selected and greyscale otherwise. Its
 * badge counts unread Intercom conversations and, unlike the notifications badge, stays visible
 * while the tab is selected. The coachmark pulse appears only while another tab is selected.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.User
import com.syrino.android.models.global.CoachmarksModel
import kotlin.reflect.KClass

/**
 * Profile tab for the current bottom bar; selecting it shows the tab through the controller,
 * without the home navigation.
 */
@StabilityInferred(parameters = 0)
class ProfileTab : BottomNavigationTab() {
    override val tabId = R.id.navigationProfileTab
    override val testTag = "Profile Bottom Tab"
    override val fragmentCreator = creator<ProfileContainerFragment>()

    override val contentDescription = MNString.fromStringRes(R.string.label_accessibility_bottom_navigation_profile_tab)
    /**
     * Declared as a var bounded by ContainerFragment, so another container subclass can be
     * assigned.
     */
    override var containerClass: KClass<out ContainerFragment> = ProfileContainerFragment::class

    /**
     * Shows the tab using the id of the tab passed to the handler, with false in the position
     * where MainTab passes its shouldShowHomeNavOnSelection flag.
     */
    override val onTabSelected: (BottomNavigationTab) -> Unit =
        { BottomNavigationController.showTab(it.tabId, false) }

    override val iconUrl: String
        get() = if(isSelected) User.current().avatarUrl
                else User.current().greyscaleAvatarUrl

    override val indicatorStyle: IndicatorStyle
        get() {
            // isClientInitialized is checked first, so the && short-circuit keeps getClient from
            // being called before the client exists; for example, 2 unread conversations give
            // COUNT(2).
            return if (IntercomUtil.isClientInitialized && IntercomUtil.getClient().unreadConversationCount > 0) {
                IndicatorStyle.COUNT(IntercomUtil.getClient().unreadConversationCount)
            } else {
                IndicatorStyle.NONE
            }
        }

    override val showCoachmark: Boolean
        get() = !isSelected && CoachmarksModel.shouldShowCoachmark("pref_bottom_bar_profile_tab_pulse")
}
