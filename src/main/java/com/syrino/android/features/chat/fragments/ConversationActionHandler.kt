/*
 * Sends conversation-screen UI events to the fragment, using the type fixed at construction. Each
 * branch casts arg to the type it expects, so an arg of the wrong type throws ClassCastException.
 * The branches cover sending from the composer, finishing the initial load, presence refresh,
 * header, gutter and avatar bar clicks, menu options, incoming messages, command errors, message
 * removal, typing events and item clicks. The default branch treats arg as a user id. Asynchronous
 * results come back through ConversationDetailCallback and CommandResultConsumer instances, and
 * the integer passed to each one selects its follow-up.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.CommandResultConsumer
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.headers.AvatarHeaderModel
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

@Suppress("UNCHECKED_CAST")
class ConversationActionHandler(
    private val fragment: LegacyBaseConversationDetailFragment,
    private val type: Int
) : MNConsumer<Any>,
    Serializable {
    override fun acceptThrows(arg: Any) {
        when (type) {
            0 -> {

                val model: ComposerBarModel = arg as ComposerBarModel
                // A tap while the model is busy is ignored. The model is marked busy before any
                // send or dialog starts, which blocks repeat commits.
                if (model.isBusy()) return
                Timber.d("Composer Commit Button Clicked...")
                model.markBusy()

                // With no paired member, the draft is sent with callback 4. With a paired member
                // on the current user's blacklist, a warning dialog receives callbacks 1 and 2 and
                // nothing is sent yet. Otherwise the draft is sent with callback 3.
                when (val user = fragment.conversation.pairedMember) {
                    null -> fragment.sendDraftMessage(
                        ConversationDetailCallback(fragment, 4)
                    )

                    else -> {
                        when (AppSession.currentUser.hasBlacklistedMember(user.id)) {
                            true -> DialogUtil.showChatBlockedMemberWarning(
                                user,
                                ConversationDetailCallback(fragment, 1),
                                ConversationDetailCallback(fragment, 2)
                            )

                            else -> fragment.sendDraftMessage(
                                ConversationDetailCallback(fragment, 3)
                            )
                        }
                    }
                }
            }

            1 -> {
                // A new conversation has nothing to reload. The placeholder is removed, the
                // recycler is shown and the title is updated, and forceRefresh is skipped.
                if (fragment.conversation.isNew()) {
                    fragment.removeBodyComponent(fragment.loadingPlaceholder)
                    (fragment.recycler.model as RecyclerModel).toggleGone(false)
                    fragment.updateTitle()
                    return
                }

                fragment.adapter.forceRefresh(
                    ConversationDetailCallback(fragment, 5),
                    CommandResultConsumer(27)
                )
            }

            2 -> {
                // The model is marked dirty and then idle, in that order.
                val model = (fragment.presenceBar.model as AvatarBarModel)
                model.markDirty()
                model.markIdle()
            }

            3 -> {
                val model = arg as AvatarHeaderModel
                // Nothing happens when the conversation has no paired member.
                fragment.conversation.pairedMember?.let {
                    sendNavigationCommand(
                        NavigateToProfile(it.id)
                    )
                }
            }

            // Types 4, 6 and 10 all open the same member list. They differ only in which model arg
            // must be.
            4 -> {
                val model = arg as AvatarHeaderModel
                ConversationMemberFragment.create(
                    partialConversationMembers = fragment.conversation.pairedMembers,
                    memberCount = fragment.conversation.memberCount
                ).show()
            }

            5 -> {
                val model = arg as AvatarHeaderModel
                // Types 5 and 7 make the same refresh call and differ only in their result
                // consumer codes: 25/26 here and 23/24 below.
                SolmeBex.refresh(
                    fragment,
                    fragment.conversation.id, null, null,
                    CommandResultConsumer(25),
                    CommandResultConsumer(26)
                )
            }

            6 -> {
                val model = arg as TextGutterModel
                ConversationMemberFragment.create(
                    partialConversationMembers = fragment.conversation.pairedMembers,
                    memberCount = fragment.conversation.memberCount
                ).show()
            }

            7 -> {
                val model = arg as AvatarGutterModel
                SolmeBex.refresh(
                    fragment,
                    fragment.conversation.id, null, null,
                    CommandResultConsumer(23),
                    CommandResultConsumer(24)
                )
            }

            8 -> {
                fragment.adapter.notifyDataSetChanged()
            }

            // Any string other than the three listed does nothing. BLOCK only navigates back.
            9 -> when (arg as String) {
                "ARCHIVE" -> fragment.conversation.archive(
                    fragment,
                    ConversationDetailCallback(fragment, 6)
                )

                "MUTE" -> fragment.conversation.toggleMute(
                    fragment,
                    ConversationDetailCallback(fragment, 7)
                )

                "BLOCK" -> FragmentNavigator.handleBackPressed()
            }

            10 -> {
                val model = arg as AvatarBarModel
                ConversationMemberFragment.create(
                    partialConversationMembers = fragment.conversation.pairedMembers,
                    memberCount = fragment.conversation.memberCount
                ).show()
            }

            11 -> {
                val payload = arg as ChatMessagePayload
                // Messages that arrive while the fragment has no view are dropped, not queued.
                if (!fragment.isViewAvailable()) return
                fragment.onMessage(payload)
            }

            12 -> {
                val error = arg as CommandError
                // Only a 412 status leads to a forced refresh. Every other error is ignored.
                if (error.isStatus(412))
                    fragment.adapter.forceRefresh(
                        ConversationCallback(2),
                        CommandResultConsumer(29)
                    )
            }

            13 -> {
                val removedMessageId = arg as Long
                // No match gives -1, and no notification is sent.
                val messageIndex = fragment.conversation.indexOfFirst { it.messageData.id == removedMessageId }
                if (messageIndex >= 0) {
                    // The previous item, the removed item and the item now at that position are
                    // notified, so both neighbours rebind. For example, removing index 2 refreshes
                    // index 1, removes 2 and refreshes the new 2.
                    fragment.adapter.notifyItemChanged(fragment.adapter.getAdapterIndex(messageIndex - 1))
                    fragment.adapter.notifyItemRemoved(fragment.adapter.getAdapterIndex(messageIndex))
                    // The final refresh only runs while messageIndex is below
                    // adapter.dataItemCount.
                    if (messageIndex < fragment.adapter.dataItemCount)
                        fragment.adapter.notifyItemChanged(fragment.adapter.getAdapterIndex(messageIndex))
                }
            }

            14 -> {
                val data = arg as TypingEventData
                val model = fragment.indicator.model as ChatTypingModel
                model.processTypingEvent(data)
                // The indicator is hidden as soon as processing leaves no user typing.
                model.toggleGone(model.anyUsersTyping.not())
                model.markDirty()
                // A PostCallback with type 1 is scheduled 30000 ms later for this model and event.
                AppUtil.runAfterDelay(30000L, PostCallback(model, data, 1))
            }

            15 -> {
                val model = arg as ContainerModel
                fragment.onItemChatClickHandler()
            }

            else -> fragment.onHandleUserProfileClick(arg as Long)
        }
    }
}
