package com.syrino.android.features.chat.data

/**
 * Filters the conversation list request can carry; value is the filter's name on the wire.
 */
enum class ConversationFilter(val value: String) {
    THREADS("threads"),
    EXCLUDE_MUTED("exclude_muted"),
    SHOW_ONLY_PRIVATE_CONVERSATIONS("only_private");
}
