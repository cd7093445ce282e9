package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.chat.fragments.ConversationListFragment

/**
 * Container fragment of the conversations tab; it starts on the conversation list.
 */
@NavigationType(ChatNavigation::class)
class ChatContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment = InitialFragment(ConversationListFragment())
}
