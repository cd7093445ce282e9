/*
 * Defines the profile tab for the TabLayout-based bottom bar, which uses the current user's avatar
 * as its icon: full colour when selected, greyscale otherwise. Its badge reflects unread Intercom
 * conversations and reads the client only after checking that it is initialized. Selecting the tab
 * launches the profile through ShortcutManager, and the coachmark pulse shows only while another
 * tab is selected. isVisible and containerClass are mutable, so other code can hide the tab or
 * change its container after construction.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.User
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.models.global.CoachmarksModel
import kotlin.reflect.KClass

@StabilityInferred(parameters = 0)
class LegacyProfileTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : LegacyBottomNavigationTab(tab, bottomTabView) {
    override var iconDrawableResId = 0

    override val iconUrl: String
        get() = if(isSelected) User.current().avatarUrl
        else User.current().greyscaleAvatarUrl

    /**
     * This is a var, unlike the other legacy tabs, so visibility can change after construction.
     */
    override var isVisible = true

    override val indicatorStyle: IndicatorStyle
        get() {
            // Unlike notifications, this badge also shows while the tab is selected, and appears
            // only when the member is signed in to Intercom and the count is above zero.
            return if (IntercomUtil.isClientInitialized && IntercomUtil.getClient().unreadConversationCount > 0) {
                // Reads the unread count again instead of reusing the value that was checked; for
                // example, 3 unread conversations give COUNT(3, 1).
                IndicatorStyle.COUNT(IntercomUtil.getClient().unreadConversationCount, 1)
            } else {
                IndicatorStyle.NONE
            }
        }

    override val tabId = R.id.navigationProfileTab
    override val contentDescription = MNString.fromStringRes(R.string.label_accessibility_bottom_navigation_profile_tab)
    override val onTabSelected: MNAction = MNAction { ShortcutManager.get().launchProfile() }

    override val showCoachmark: Boolean
        get() = !isSelected && CoachmarksModel.shouldShowCoachmark("pref_bottom_bar_profile_tab_pulse")

    /**
     * Declared as a var bounded by ContainerFragment, so a different container subclass can be
     * assigned.
     */
    override var containerClass: KClass<out ContainerFragment> = ProfileContainerFragment::class
}
