package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Completions of the legacy conversation screen (ConversationActionHandler), picked by kind:
 *
 * - 1: the member confirmed unblocking the paired member: unblock, then send the draft;
 * - 2: the member kept the block: the composer takes input again;
 * - 3, 4: the draft was sent (to a paired member, or to a group): the composer takes input again;
 * - 5: the first page arrived: the spinner goes and the title is drawn for the loaded conversation;
 * - 6: the conversation was archived: the screen closes;
 * - 7: the conversation was muted or unmuted: the title (with its bell icon) is drawn again.
 *
 * Runs as an action, or as a consumer that ignores its argument.
 */
class ConversationDetailCallback(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val kind: Int
) : MNAction, MNConsumer<Any?>, Serializable
{
    override fun runThrows()
    {
        when (kind)
        {
            1 -> {
                val member = fragment.conversation.pairedMember
                if (member == null)
                {
                    fragment.sendDraftMessage(ConversationDetailCallback(fragment, 4))
                    return
                }
                NetworkPresenter.unBlacklistMember(
                    fragment,
                    member.id,
                    MNAction { fragment.sendDraftMessage(ConversationDetailCallback(fragment, 3)) },
                    MNConsumer<CommandError> { error ->
                        fragment.composer.model.markIdle()
                        DialogUtil.showError(error)
                    }
                )
            }
            2, 3, 4 -> fragment.composer.model.markIdle()
            5 -> {
                fragment.removeBodyComponent(fragment.loadingPlaceholder)
                fragment.updateTitle()
            }
            6 -> FragmentNavigator.handleBackPressed()
            7 -> fragment.updateTitle()
            else -> Unit
        }
    }

    override fun acceptThrows(t: Any?) = runThrows()
}
