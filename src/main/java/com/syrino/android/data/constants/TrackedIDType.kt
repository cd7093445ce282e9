package com.syrino.android.data.constants

/**
 * The id sets User keeps about the signed-in member's activity: what they cheered, commented,
 * saved, follow, blocked or muted, and the spaces they belong to or run.
 */
enum class TrackedIDType {
    POST_CHEER,
    POST_COMMENT,
    POST_SAVED,
    COMMENT_CHEER,
    COMMENT_REPLY,
    MEMBER_FOLLOW,
    MEMBER_BLACKLIST,
    FLEX_SPACE_MEMBER,
    FLEX_SPACE_MODERATOR,
    FLEX_SPACE_HOST,
    MUTED_SPACE_CHAT_CONVERSATIONS,
    NOTIFICATION_DISABLED_SPACE_IDS,
}
