package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.ConversationType

/**
 * A chat conversation as the server sends it: who is in it, its last message, and the signed-in
 * user's state in it (unread count, muted). A thread also names its root conversation.
 */
data class ConversationData(
    @SerializedName("id")
    @JvmField var id: Long = -1,
    @SerializedName("type")
    @JvmField var type: ConversationType? = null,
    @SerializedName("title")
    @JvmField var title: String = "",
    @SerializedName("subtitle")
    @JvmField var subtitle: ConversationSubtitleData = ConversationSubtitleData(),
    @SerializedName("avatar_urls")
    @JvmField var avatarUrls: List<String> = emptyList(),
    @SerializedName("users")
    @JvmField var users: List<PersonThinData> = emptyList(),
    @SerializedName("member_count")
    @JvmField var memberCount: Int = 0,
    @SerializedName("unread_message_count")
    @JvmField var unreadMessageCount: Int = 0,
    @SerializedName("is_muted")
    @JvmField var isMuted: Boolean = false,
    @SerializedName("last_message")
    @JvmField var lastMessage: ChatMessageData = ChatMessageData(),
    @SerializedName("last_message_at")
    @JvmField var lastMessageAt: String = "",
    @SerializedName("channel_name")
    @JvmField var channelName: String = "",
    @SerializedName("parent_chat_id")
    @JvmField var parentChatId: Long = -1,
    @SerializedName("root_conversation")
    @JvmField var rootConversation: ConversationData? = null,
    @SerializedName("created_at")
    @JvmField var createdAt: String = "",
    @SerializedName("updated_at")
    @JvmField var updatedAt: String = "",
) : JsonData() {

    /**
     * The members other than the signed-in user.
     */
    val otherUserIds: List<Long>
        get() = users.map { it.id }.filter { !User.hasCurrent() || it != User.current().id }

    val lastMessageAgeInSeconds: Long
        get() = lastMessage.getAgeInSeconds()

    /**
     * Takes over every field of [other], keeping this object (and whoever holds it).
     */
    fun copyFrom(other: ConversationData) {
        id = other.id
        type = other.type
        title = other.title
        subtitle = other.subtitle
        avatarUrls = other.avatarUrls
        users = other.users
        memberCount = other.memberCount
        unreadMessageCount = other.unreadMessageCount
        isMuted = other.isMuted
        lastMessage = other.lastMessage
        lastMessageAt = other.lastMessageAt
        channelName = other.channelName
        parentChatId = other.parentChatId
        rootConversation = other.rootConversation
        createdAt = other.createdAt
        updatedAt = other.updatedAt
    }

    /**
     * A new message arrived: it becomes the last message.
     */
    fun updateFromRealtime(payload: com.syrino.android.features.chat.data.ChatMessagePayload) {
        lastMessage = payload.message
        lastMessageAt = payload.message.createdAt
        updatedAt = payload.message.createdAt
    }

    override fun isEmpty(): Boolean = id < 0
}
