/*
 * Suspending callback that sends a navigation command to open the about fragment's space by id.
 * Success goes to ConversationAction type 7 and failure to ConversationErrorConsumer type 18. The
 * space id is read when the callback runs, not when it is constructed.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.chat.fragments.ConversationErrorConsumer
import com.syrino.android.utils.sendNavigationCommand

import kotlinx.coroutines.CoroutineScope

class SpaceNavigation(val fragment: BaseAboutFragment<*>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendNavigationCommand(
            NavigateToSpace(
                fragment.space.id,
                onSuccess = ConversationAction(7),
                onError = ConversationErrorConsumer(18),
            )
        )
    }
}
