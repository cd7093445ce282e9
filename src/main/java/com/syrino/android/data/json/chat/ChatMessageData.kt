/*
 * Models one chat message as Gson maps it from JSON, with defaults of -1, an empty string or an
 * empty list marking fields the payload left out. Time helpers parse createdAt as ISO 8601 and
 * measure it against TimeWizard's local clock, and message grouping compares two messages' ages
 * against AppConfig.chatSeparatorSeconds. Reaction changes go through processReactionUpdate, which
 * hands back the list that replaces reactions.
 */
package com.syrino.android.data.json.chat

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonTinyData
import com.syrino.android.data.json.isNotNullNorEmpty
import com.syrino.android.data.models.User
import com.syrino.android.extensions.parseAsISO8601
import com.syrino.android.extensions.toFancyString
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.helpers.processReactionUpdate

data class ChatMessageData(
    //region members
    @SerializedName("id")
    @JvmField var id: Long = -1,
    @SerializedName("conversation_id")
    @JvmField var conversationId: Long = -1,
    @SerializedName("created_at")
    @JvmField var createdAt: String = "",
    @SerializedName("user")
    @JvmField var user: MemberData = MemberData(),
    @SerializedName("type")
    @JvmField var type: String = "text",
    @SerializedName("html_text")
    @JvmField var htmlText: String = "",
    @SerializedName("link")
    @JvmField var link: String = "",
    @SerializedName("file_name")
    @JvmField var fileName: String = "",
    @SerializedName("image_url")
    @JvmField var thumbnailUrl: String = "",
    @SerializedName("overflow")
    @JvmField var overflow: Boolean = false,
    @SerializedName("reply_to_id")
    @JvmField var replyToId: Long = -1,
    @SerializedName("reply_count")
    @JvmField var replyCount: Int = -1,
    @SerializedName("last_reply_at")
    @JvmField var lastReplyAt: String = "",
    @SerializedName("root_conversation_id")
    @JvmField var rootConversationId: Long = -1,
    @SerializedName("conversation_thread_id")
    @JvmField var conversationThreadId: Long = -1,
    @JvmField var participants: List<PersonTinyData> = emptyList(),
    @SerializedName("conversation")
    @JvmField var conversation: ConversationData? = null,
    @SerializedName("embedded_link")
    @JvmField var embeddedLink: EmbeddedLinkData? = null,
    @SerializedName("reactions")
    @JvmField var reactions: List<EmojiReactionData> = emptyList()
) : JsonData()
{
    //**********************************************************************************************
    //region Public Methods
    //**********************************************************************************************

    fun exceedsSeparatorThreshold(otherMessage: ChatMessageData): Boolean
    {
        // Both ages subtract from the same clock, so this equals the gap between the creation
        // times. For example, messages created at 10:00:00 and 10:05:00 give a difference of 300
        // in either order.
        val difference = otherMessage.getAgeInSeconds() - getAgeInSeconds()
        // The test is strictly greater than, so a gap exactly equal to the threshold does not
        // count as exceeding it.
        return Math.abs(difference) > AppConfig.chatSeparatorSeconds
    }

    // The JvmName stops this getter from clashing on the JVM with the getAgeInSeconds() function
    // below.
    @get:JvmName("ageInSecondsProperty")
    val ageInSeconds: Long
        get() = getAgeInSeconds()

    // The age is recomputed and createdAt reparsed on every call. It goes negative if createdAt is
    // later than the local clock.
    fun getAgeInSeconds(): Long = TimeWizard.localDateTime.toEpochSecond() - getCreatedAtEpoch()

    @get:JvmName("createdAtEpochProperty")
    val createdAtEpoch: Long
        get() = getCreatedAtEpoch()

    fun getCreatedAtEpoch(): Long = createdAt.parseAsISO8601().toEpochSecond()

    fun getCreatorId(): Long = user.id

    val hasEmbeddedLink: Boolean
        get() = embeddedLink.isNotNullNorEmpty()

    // Both the default of -1 and an explicit 0 give false.
    val hasReplies: Boolean
        get() = replyCount > 0

    fun isCurrentUser(): Boolean = user.id == User.current().id

    // Any id of -1 or lower counts as empty, including the default for a message never filled from
    // JSON.
    override fun isEmpty(): Boolean = id <= -1

    override fun toString(): String
    {
        // linkedMapOf keeps insertion order, so the fields always print in this sequence.
        return toFancyString(
            linkedMapOf(
                "ID" to id,
                "Conversation ID" to conversationId,
                "User" to user,
                "Type" to type)
        )
    }

    //**********************************************************************************************
    //region Reaction Updating
    //**********************************************************************************************

    fun updateReaction(
        baseEmoji: String,
        emoji: String,
        currentUserReacted: Boolean,
        onUpdate: () -> Unit = {},
        onDelete: () -> Unit = {}
    )
    {
        // The list is replaced rather than changed in place, and both callbacks are passed through
        // unchanged.
        reactions = processReactionUpdate(
            reactions,
            baseEmoji,
            emoji,
            currentUserReacted,
            onUpdate,
            onDelete
        )
    }

    //endregion
}
