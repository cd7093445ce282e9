/*
 * A thread conversation screen, not reversed, that hides its composer and shows a
 * disabled-composer footer whenever private chat is disabled in the root conversation. During
 * setup it subscribes to private-chat toggle events, so the composer and footer swap when that
 * flag changes. It also starts a composer hint refresh when the conversation's createdAt is empty.
 * The companion's show builds a ConversationMenuAction and runs it directly for single-user roots.
 * For private roots with blocked members, it runs from the OK button of a permission dialog.
 * Otherwise it goes through MNCallback.safeInvoke.
 */
package com.syrino.android.features.chat.fragments

import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.ConversationType
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import kotlinx.coroutines.launch

class ThreadConversationDetailFragment : BaseConversationDetailFragment() {
    override val isReversed = false

    val disabledComposerBar = ComposerBarDisabledComponent(ComposerBarDisabledModel())

    //region Setup
    override fun onSetupComponents() {
        super.onSetupComponents()
        // onUpdate filters events, so updates for other conversations are ignored.
        TogglePrivateChatHandler().subscribeToEvent(this) { onUpdate(it as? Conversation) }
    }

    override fun onSetupComposerBar() {
        super.onSetupComposerBar()
        (composer.model as ComposerBarModel).toggleGone(conversation.isPrivateChatDisabledInRoot())
    }

    override fun onSetupConversation() {
        super.onSetupConversation()
        if (conversation.messageData.createdAt.isEmpty())
            // The launch is tied to lifecycleScope, so it is cancelled when the fragment's
            // lifecycle is destroyed.
            lifecycleScope.launch { RefreshComposerHintSuspend(this@ThreadConversationDetailFragment)(this) }
    }

    override fun onSetupFooter() {
        super.onSetupFooter()

        // The footer is always added and only its visibility changes, which lets onUpdate show or
        // hide it later.
        addFooterComponent(disabledComposerBar)
        val model = disabledComposerBar.model
        model.toggleVisible(conversation.isPrivateChatDisabledInRoot())
        // Single-user roots get the reply message; all other roots get the threads message.
        val textRes = if (conversation.isRootConversationSingleUser())
            R.string.cant_reply_message
        else
            R.string.cant_post_threads_message
        model.setMessageRes(textRes)
    }

    /**
     * A no-op, so title updates requested elsewhere, such as by ConversationActionHandler type 1,
     * change nothing on this screen.
     */
    override fun updateTitle() { }
    //endregion

    //region Events
    private fun onUpdate(conversation: Conversation?) {
        // The elvis return below also exits when the update carries no conversation.
        if (conversation?.id != this.conversation.id) return
        // Composer and footer follow the updated conversation's private chat flag.
        val disabled = conversation?.isPrivateChatDisabledInRoot() ?: return
        (composer.model as ComposerBarModel).toggleGone(disabled)
        // Both bars follow the same flag, so the disabled bar is visible exactly when the composer
        // is gone.
        disabledComposerBar.model.toggleVisible(disabled)
    }
    //endregion

    companion object {
        fun show(conversation: Conversation, inputFocused: Boolean = false) {
            val onClick: MNAction = ConversationMenuAction(conversation, inputFocused, 2)

            when {
                // Single-user roots skip the dialog, and the action runs at once without
                // safeInvoke.
                conversation.isRootConversationSingleUser() -> onClick.run()
                conversation.rootConversationType == ConversationType.PRIVATE && conversation.hasBlockedMembers -> {
                    SmallDialogBuilder()
                        .withTitle(R.string.generic_moderate)
                        .withSubtitle(R.string.threads_in_private_chats_permission_message)
                        .withGutter(
                            ActionWithTitle(R.string.generic_ok_capitalized, MNAction { onClick.run() })
                        ).show()
                }
                else -> MNCallback.safeInvoke(onClick)
            }
        }
    }
}
