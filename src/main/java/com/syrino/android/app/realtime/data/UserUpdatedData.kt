package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName

/**
 * Realtime payload: the user's tracked ids changed. A field left out is unchanged; when the
 * change was too large to send ([hasOverflow]) the user is fetched again instead.
 */
class UserUpdatedData {
    @SerializedName("has_overflow")
    var hasOverflow: Boolean = false

    @SerializedName("muted_space_conversation_ids")
    var mutedSpaceConversationIds: MutableList<Long?>? = null

    @SerializedName("notification_disabled_space_ids")
    var notificationDisabledSpaceIds: MutableList<Long?>? = null

    @SerializedName("commented_post_ids")
    var commentedPostIds: MutableList<Long?>? = null

    @SerializedName("cheered_post_ids")
    var cheeredPostIds: MutableList<Long?>? = null

    @SerializedName("replied_comment_ids")
    var repliedCommentIds: MutableList<Long?>? = null
}
