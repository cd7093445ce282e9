package com.syrino.android.app.realtime.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.UserPollData
import com.syrino.android.features.events.api.RsvpResponse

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

    @SerializedName("cheered_comment_ids")
    var cheeredCommentIds: MutableList<Long?>? = null

    @SerializedName("answered_post_ids")
    var answeredPostIds: List<UserPollData>? = null

    @SerializedName("rsvps_by_event_ids")
    var rsvpsByEventIds: Map<Long?, RsvpResponse?>? = null

    @SerializedName("rsvps_by_instance_ids")
    var rsvpsByInstanceIds: Map<String?, RsvpResponse?>? = null
}
