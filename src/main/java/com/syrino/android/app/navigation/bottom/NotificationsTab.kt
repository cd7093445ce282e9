/*
 * Defines the notifications tab for the newer bottom bar; it builds NotificationContainerFragment
 * through creator and switches between the filled and outline bell drawables. The badge count
 * comes from NotificationManager and appears only while the tab is not selected and unread
 * notifications exist, so selecting the tab hides the badge without clearing the count. The tab
 * keeps the inherited selection handlers and never shows a coachmark.
 */
package com.syrino.android.app.navigation.bottom

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.NotificationContainerFragment
import com.syrino.android.features.notifications.NotificationManager

@StabilityInferred(parameters = 0)
class NotificationsTab : BottomNavigationTab() {
    override val tabId: Int = R.id.navigationNotificationsTab
    override val testTag = "Notifications Bottom Tab"
    override val fragmentCreator = creator<NotificationContainerFragment>()

    override val containerClass = NotificationContainerFragment::class
    override val contentDescription: MNString = MNString.fromStringRes(R.string.label_accessibility_bottom_navigation_notification_tab)
    override val iconSizeResId = R.dimen.bottom_bar_unselected_icon_size

    override val iconDrawableResId: Int
        get() = if (isSelected) R.drawable.ic_bottom_bar_notifications_fill
        else R.drawable.ic_bottom_bar_notifications

    override val indicatorStyle: IndicatorStyle
        get() {
            return if (!isSelected && NotificationManager.hasUnreadNotifications)  {
                // Uses the single-argument COUNT, so 5 unread notifications give COUNT(5); the
                // legacy tab also passes a second argument.
                IndicatorStyle.COUNT(NotificationManager.unreadNotificationsCount)
            } else {
                IndicatorStyle.NONE
            }
        }

    override val showCoachmark: Boolean
        get() = false
}
