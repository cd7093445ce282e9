package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import java.io.Serializable

/**
 * A private conversation with one or more members. When a member has private chat turned off,
 * the composer gives way to a note saying so.
 */
class PairConversationDetailFragment : BaseConversationDetailFragment() {

    private val disabledComposerBar = ComposerBarDisabledComponent(ComposerBarDisabledModel())

    override fun onSetupComponents() {
        super.onSetupComponents()
        TogglePrivateChatHandler().subscribeToEvent(this) { refreshPrivateChatState() }
    }

    override fun onSetupFooter() {
        super.onSetupFooter()
        addFooterComponent(disabledComposerBar)
        disabledComposerBar.model.setMessageRes(R.string.cant_reply_message)
        refreshPrivateChatState()
    }

    /** Shows the composer, or the note instead of it, as private chat now allows. */
    fun refreshPrivateChatState() {
        val disabled = conversation.isPrivateChatDisabled()
        composer.model.toggleGone(disabled).markDirty()
        disabledComposerBar.model.toggleVisible(disabled).markDirty()
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(conversation: Conversation, inputFocused: Boolean = false): PairConversationDetailFragment {
            val fragment = PairConversationDetailFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARGUMENT_CONVERSATION, conversation as Serializable)
            arguments.putSerializable(ARGUMENT_INPUT_FOCUSED, inputFocused)
            fragment.arguments = arguments
            return fragment
        }

        /** Makes the screen of the conversation and hands it over, ready to show. */
        @JvmStatic
        @JvmOverloads
        fun beginCreate(
            conversation: Conversation,
            inputFocused: Boolean = false,
            onSuccess: MNConsumer<PairConversationDetailFragment>,
        ) {
            onSuccess.accept(create(conversation, inputFocused))
        }

        /** Opens the conversation with the member: the one already loaded, else a new one. */
        @JvmStatic
        fun launchForMember(person: Person) {
            val conversation = Conversations.findCachedPairConversation(person.toPersonThin())
                ?: Conversation.beginWithMembers(
                    listOf(person),
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()),
                )
            create(conversation).show()
        }

        @JvmStatic
        fun launchForMember(member: PersonThinData) = launchForMember(Person.create(member))

        /** An unread count of the open chat (dispatch.SwitchingConsumer 1): unread messages on screen are marked read, as on resume. */
        @JvmStatic
        fun handleCountResult(fragment: PairConversationDetailFragment, count: Int?) {
            if ((count ?: 0) > 0 && fragment.shouldMarkMessagesRead()) fragment.conversation.markRead(fragment)
        }

        /** Opens a conversation known only in part (for example, members picked for a new one). */
        @JvmStatic
        fun launchForPartialConversation(conversationData: ConversationData) {
            create(
                Conversation.beginWithPartialConversation(
                    conversationData,
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()),
                )
            ).show()
        }
    }
}
