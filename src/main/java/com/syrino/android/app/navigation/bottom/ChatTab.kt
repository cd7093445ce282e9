package com.syrino.android.app.navigation.bottom

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.features.chat.data.Conversations

/**
 * Conversations tab of the bottom bar; its badge counts the unread messages while another tab is
 * selected.
 */
class ChatTab : BottomNavigationTab() {
    override val tabId: Int = R.id.navigationChatTab
    override val testTag = "Chat Bottom Tab"
    override val fragmentCreator = creator<ChatContainerFragment>()

    override val containerClass = ChatContainerFragment::class
    override val contentDescription: MNString = MNString.fromStringRes(R.string.label_accessibility_bottom_navigation_chat_tab)
    override val iconSizeResId = R.dimen.bottom_bar_unselected_icon_size

    override val iconDrawableResId: Int
        get() = if (isSelected) R.drawable.ic_bottom_bar_chat_fill else R.drawable.ic_bottom_bar_chat

    override val indicatorStyle: IndicatorStyle
        get() = if (!isSelected && Conversations.hasUnreadMessages) IndicatorStyle.COUNT(Conversations.unreadMessageCount)
                else IndicatorStyle.NONE
}
