/*
 * Defines the notifications tab for the TabLayout-based bottom bar, which swaps between the filled
 * and outline bell drawables as selection changes. A count badge appears only while the tab is not
 * selected and NotificationManager reports unread notifications. Selecting the tab hides the badge
 * without consulting the count. The tab never shows a coachmark.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.notifications.NotificationManager

@StabilityInferred(parameters = 0)
class LegacyNotificationsTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : LegacyBottomNavigationTab(tab, bottomTabView) {
    override val iconDrawableResId: Int
        get() = if (isSelected) R.drawable.ic_bottom_bar_notifications_fill
        else R.drawable.ic_bottom_bar_notifications

    override val containerClass = NotificationContainerFragment::class
    override val iconSizeResId = R.dimen.bottom_bar_unselected_icon_size
    override val tabId = R.id.navigationNotificationsTab
    override val contentDescription = MNString.fromStringRes(R.string.label_accessibility_bottom_navigation_notification_tab)
    override val isVisible = true

    override val indicatorStyle: IndicatorStyle
        get() {
            return if (!isSelected && NotificationManager.hasUnreadNotifications) {
                // Unlike NotificationsTab, this passes a second argument of 1 to COUNT.
                IndicatorStyle.COUNT(NotificationManager.unreadNotificationsCount, 1)
            } else {
                IndicatorStyle.NONE
            }
        }

    override val showCoachmark: Boolean
        get() = false
}
