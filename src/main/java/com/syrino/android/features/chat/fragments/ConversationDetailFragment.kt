/*
 * Builds and opens the screen of a conversation with several members. create stores the
 * conversation and the focus flag in the fragment's arguments, under ARGUMENT_CONVERSATION and
 * ARGUMENT_INPUT_FOCUSED. show sends a conversation with isSingleUser set to
 * PairConversationDetailFragment and opens any other one here. launchForMembers finds a cached
 * group conversation for the picked members, or begins a new one, and then goes through show.
 */
package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.people.ChatSelectedMemberPresence
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import java.io.Serializable

/**
 * A private conversation among several members. A conversation with a single other member opens
 * in PairConversationDetailFragment instead.
 */
class ConversationDetailFragment : BaseConversationDetailFragment() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(conversation: Conversation, inputFocused: Boolean = false): ConversationDetailFragment {
            val fragment = ConversationDetailFragment()
            // Keeps a bundle the new fragment may already have, else starts a new one, and then
            // adds the two entries.
            val arguments = fragment.arguments ?: Bundle()
            // The cast throws ClassCastException at runtime when the conversation is not
            // Serializable.
            arguments.putSerializable(ARGUMENT_CONVERSATION, conversation as Serializable)
            arguments.putSerializable(ARGUMENT_INPUT_FOCUSED, inputFocused)
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        @JvmOverloads
        fun show(conversation: Conversation, inputFocused: Boolean = false) {
            if (conversation.isSingleUser) {
                PairConversationDetailFragment.create(conversation, inputFocused).show()
            } else {
                create(conversation, inputFocused).show()
            }
        }

        /** Opens the conversation with the members picked: the loaded one, else a new one. */
        @JvmStatic
        fun launchForMembers(selectedPresence: ChatSelectedMemberPresence) {
            val users = selectedPresence.memberList.map { it.person }
            // One picked member goes to the pair screen's own lookup, which searches cached pair
            // conversations rather than group ones. An empty pick is not special-cased and falls
            // through to the group lookup.
            if (users.size == 1) {
                PairConversationDetailFragment.launchForMember(users.first())
                return
            }
            val conversation = Conversations.findCachedGroupConversation(users)
                ?: Conversation.beginWithMembers(
                    users.map { Person.create(it) },
                    GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
                    GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()),
                )
            // show routes again, so a conversation marked single-user still opens in the pair
            // screen.
            show(conversation)
        }
    }
}
