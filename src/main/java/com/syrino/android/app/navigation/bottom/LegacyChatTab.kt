package com.syrino.android.app.navigation.bottom

import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.features.bottomtabs.views.BottomTabView
import com.syrino.android.features.chat.data.Conversations

/**
 * Conversations tab of the legacy bottom bar; its badge counts the unread messages while another
 * tab is selected.
 */
class LegacyChatTab(tab: TabLayout.Tab, bottomTabView: BottomTabView) : LegacyBottomNavigationTab(tab, bottomTabView) {
    override val iconDrawableResId: Int
        get() = if (isSelected) R.drawable.ic_bottom_bar_chat_fill else R.drawable.ic_bottom_bar_chat
    override val containerClass = ChatContainerFragment::class
    override val iconSizeResId = R.dimen.bottom_bar_unselected_icon_size
    override val tabId = R.id.navigationChatTab
    override val contentDescription = MNString.fromStringRes(R.string.label_accessibility_bottom_navigation_chat_tab)
    override val indicatorStyle: IndicatorStyle
        get() = if (!isSelected && Conversations.hasUnreadMessages) IndicatorStyle.COUNT(Conversations.unreadMessageCount, 1)
                else IndicatorStyle.NONE
}
