/*
 * Acts as a single serializable callback that chooses its behaviour by the integer kind it was
 * built with. Each kind casts the incoming value to one expected type, such as a gutter, composer,
 * header or avatar bar model, a message payload, a typing event, a Boolean, an Int or a
 * Conversation. The handlers cover four jobs. Kinds 0 and 9 start a SolmeBex refresh, and kind 1
 * sends from the composer. Kinds 2, 3 and 5 react to incoming messages, typing events and member
 * counts. Kinds 6, 8 and 11 open the member sheet, while kinds 7 and 10 navigate to a profile.
 * Every kind acts on the fragment held at construction.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.contexts.CommandResultConsumer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.PersonGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

class ConversationActionConsumer(
    private val fragment: BaseConversationDetailFragment,
    private val kind: Int,
) : MNConsumer<Any?>, Serializable {
    /**
     * If the value passed does not match the type expected for this kind, the cast throws. Any
     * kind outside 0 to 11 falls to the Conversation branch at the end.
     */
    override fun acceptThrows(thiz: Any?) {
        when (kind) {
            0 -> {
                val model = thiz as AvatarGutterModel
                // The with block only brings the fragment class's companion into scope. Every call
                // inside still goes through the stored fragment.
                with(BaseConversationDetailFragment) {
                    SolmeBex.refresh(
                        fragment, fragment.viewModel.conversationId, null, null,
                        CommandResultConsumer(10),
                        CommandResultConsumer(11)
                    )
                }
            }
            1 -> {
                val model = thiz as ComposerBarModel
                with(BaseConversationDetailFragment) {
                    // The busy flag guards against a double send: a second click is ignored until
                    // something clears the busy mark.
                    if (model.isBusy) return
                    Timber.d("Composer Commit Button Clicked...")
                    model.markBusy()
                    var p: PersonThinData? = null
                    // Both branches read pairedMember, with root single-user conversations checked
                    // first. In group chats p stays null, so the message is sent with callback
                    // kind 6 and no blacklist check runs.
                    if (fragment.conversation.isRootConversationSingleUser()) {
                        p = fragment.conversation.pairedMember
                    }
                    else if (fragment.conversation.isSingleUser) {
                        p = fragment.conversation.pairedMember
                    }
                    if (p != null) {
                        // If the paired member is blacklisted, a warning dialog is shown with
                        // callback kinds 3 and 4 and nothing is sent. Otherwise the message is
                        // sent with callback kind 5.
                        if (AppSession.currentUser.hasBlacklistedMember(p.id)) {
                            DialogUtil.showChatBlockedMemberWarning(
                                p,
                                ConversationAction2(fragment, 3),
                                ConversationAction2(fragment, 4)
                            )
                            return
                        }
                        fragment.sendMessage(
                            ConversationAction2(fragment, 5)
                        )
                        return
                    }
                    fragment.sendMessage(
                        ConversationAction2(fragment, 6)
                    )
                }
            }
            2 -> {
                val data = thiz as ChatMessagePayload
                with(BaseConversationDetailFragment) {
                    fragment.onMessage(data)
                }
            }
            3 -> {
                val data = thiz as TypingEventData
                with(BaseConversationDetailFragment) {
                    // Each typing event updates the indicator at once, hiding it when nobody is
                    // typing. Each event also schedules its own decay 30 seconds later, which
                    // re-evaluates visibility after the decay is applied.
                    val model = fragment.indicator.model
                    model.processTypingEvent(data)
                    model.toggleGone(!model.anyUsersTyping)
                    model.markDirty()
                    AppUtil.runAfterDelay(30000L) {
                        model.processTypingDecayEvent(data)
                        model.toggleGone(!model.anyUsersTyping)
                        model.markDirty()
                    }
                }
            }
            4 -> {
                val everSentPresence = thiz as Boolean
                with(BaseConversationDetailFragment) {
                    // An existing conversation is refreshed with callback kind 2 and result code
                    // 7. A new one has nothing to load, so the loading placeholder is removed and
                    // the title is updated directly.
                    if (!fragment.conversation.isNew()) {
                        fragment.refresh(
                            ConversationAction2(fragment, 2),
                            CommandResultConsumer(7)
                        )
                    }
                    else {
                        fragment.removeBodyComponent(fragment.loadingPlaceholder)
                        fragment.updateTitle()
                    }
                }
            }
            5 -> {
                val membersCount = thiz as Int
                with(BaseConversationDetailFragment) {
                    // Update our presence bar UI to be in sync with the member list we just got
                    val model = fragment.presenceBar.model as AvatarBarModel
                    // The presence bar is marked dirty so that it redraws, and marked idle so that
                    // it no longer shows a busy state.
                    model.markDirty()
                    model.markIdle()
                }
            }
            6 -> {
                val model = thiz as AvatarBarModel
                with(BaseConversationDetailFragment) {
                    ConversationMemberFragment.create(
                        partialConversationMembers = fragment.conversation.pairedMembers,
                        memberCount = fragment.conversation.memberCount
                    ).show()
                }
            }
            7 -> {
                val model = thiz as AvatarHeaderModel
                with(BaseConversationDetailFragment) {
                    // With no paired member, as in group chats, nothing happens.
                    fragment.conversation.pairedMember?.let {
                        NavigateToProfile(
                            it.id,
                            gamificationSource = GamificationSource(
                                GamificationEntityType.CHAT,
                                fragment.conversation.id
                            )
                        ).sendNavigationCommand()
                    }
                }
            }
            8 -> {
                val model = thiz as AvatarHeaderModel
                with(BaseConversationDetailFragment) {
                    ConversationMemberFragment.create(
                        partialConversationMembers = fragment.conversation.pairedMembers,
                        memberCount = fragment.conversation.memberCount
                    ).show()
                }
            }
            9 -> {
                val model = thiz as AvatarHeaderModel
                with(BaseConversationDetailFragment) {
                    SolmeBex.refresh(
                        fragment, fragment.viewModel.conversationId, null, null,
                        CommandResultConsumer(8),
                        CommandResultConsumer(9)
                    )
                }
            }
            10 -> {
                val model = thiz as PersonGutterModel
                with(BaseConversationDetailFragment) {
                    // A gutter with no person, or a person without an id, returns from
                    // acceptThrows without navigating.
                    NavigateToProfile(
                        model.person?.id ?: return,
                        gamificationSource = GamificationSource(
                            GamificationEntityType.CHAT,
                            fragment.conversation.id
                        )
                    ).sendNavigationCommand()
                }
            }
            11 -> {
                val model = thiz as TextGutterModel
                with(BaseConversationDetailFragment) {
                    ConversationMemberFragment.create(
                        partialConversationMembers = fragment.conversation.pairedMembers,
                        memberCount = fragment.conversation.memberCount
                    ).show()
                }
            }
            else -> {
                // A thread takes the fragment's current message data. Non-thread conversations
                // only get the title update.
                val data = thiz as Conversation
                with(BaseConversationDetailFragment) {
                    fragment.updateTitle()

                    // Threads take over the message data of the current conversation
                    if (data.isThread()) {
                        data.updateMessageData(fragment.conversation.messageData)
                    }
                }
            }
        }
    }
}
