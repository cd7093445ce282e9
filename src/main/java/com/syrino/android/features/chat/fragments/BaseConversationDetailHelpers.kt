package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.utils.sendNavigationCommand

/*
 * Click helpers of the conversation screen (BaseConversationDetailFragment calls them as its own
 * functions). The ones returning a consumer are handlers for header components; the argument they
 * get (the clicked model) is not needed.
 */

/** Opens the member's profile. */
internal fun BaseConversationDetailFragment.openPersonProfile(personId: Long)
{
    sendNavigationCommand(NavigateToProfile(personId))
}

/** A link in a message that no screen claims: opened as an app deep link or in the browser. */
internal fun BaseConversationDetailFragment.onUntargetedDeepLinkClick(link: String)
{
    UrlUtil.handleUrl(link, true)
}

/** Opens the list of the conversation's members. */
internal fun BaseConversationDetailFragment.onGroupInfoClicked(component: BaseComponent<*, *>): MNConsumer<Any?> =
    MNConsumer {
        ConversationMemberFragment.create(
            partialConversationMembers = conversation.pairedMembers,
            memberCount = conversation.memberCount
        ).show()
    }

/** The details behind the title's overflow: the other member's profile in a pair chat, else the members. */
internal fun BaseConversationDetailFragment.showConversationDetails(component: BaseComponent<*, *>)
{
    val member = conversation.pairedMember
    if (conversation.isSingleUser && member != null) openPersonProfile(member.id)
    else onGroupInfoClicked(component).accept(null)
}

/** In a pair chat, the header opens the other member's profile. */
internal fun BaseConversationDetailFragment.launchExistingActionConveration(conversationId: Long): MNConsumer<Any?> =
    MNConsumer {
        val member = conversation.pairedMember
        if (conversation.id == conversationId && member != null) openPersonProfile(member.id)
    }

/** The all-members chat of a flex space has the space's id: its header opens the space. */
internal fun BaseConversationDetailFragment.onSolmeBexInfoClicked(conversation: Conversation): MNConsumer<Any?> =
    MNConsumer { sendNavigationCommand(NavigateToSpace(conversation.id)) }

/** Long-press "emoji": the emoji picker for the message. */
internal fun BaseConversationDetailFragment.conversationEmojiOrLaunchAction(message: Conversation)
{
    ConversationEmojiOrLaunchAction(this, message, 0).run()
}

/** Long-press "copy": the message's text to the clipboard. */
internal fun BaseConversationDetailFragment.conversationClipboardAction(message: Conversation)
{
    ConversationClipboardAction(message, 0).run()
}

/** A tap on a message opens its thread when threads are on, otherwise the emoji picker. */
internal suspend fun BaseConversationDetailFragment.launchActionConversationOrEmojiPicker(message: Conversation)
{
    if (message.areThreadsEnabled) ThreadConversationDetailFragment.show(message)
    else ConversationEmojiOrLaunchAction(this, message, 0).run()
}

/** Opens a conversation (a message's thread, or a chat), with the composer focused when asked. */
internal fun BaseConversationDetailFragment.openConversation(target: Conversation, focusInput: Boolean)
{
    if (target.isThread()) ThreadConversationDetailFragment.show(target, focusInput)
    else ConversationDetailFragment.show(target, focusInput)
}

/** A tap on an avatar of the conversation's presence bar opens that member's profile. */
internal fun presenceAction(fragment: BaseConversationDetailFragment, conversationId: Long): com.syrino.android.app.callbacks.MNBiConsumer<com.syrino.android.ui.components.AvatarBarModel, com.syrino.android.data.models.shared.Avatar> =
    com.syrino.android.app.callbacks.MNBiConsumer { _, avatar ->
        if (fragment.conversation.id == conversationId) fragment.openPersonProfile(avatar.id)
    }

/** The composer's picture picker (the attach-image button), from FileUploadUtil. */
internal fun openPicturePicker() = com.syrino.android.ui.utils.FileUploadUtil.openPicturePicker()

/** The composer's file picker (the attach-file button); [onPicture] runs when a picture is asked for instead. */
internal fun toFilePicker(onPicture: () -> Unit) = com.syrino.android.ui.utils.FileUploadUtil.toFilePicker(onPicture)
