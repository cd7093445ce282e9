package com.syrino.android.features.hashtags.models.constants

/**
 * The kind of content a hashtag is written in; [type] is the server's target_entity_type.
 */
enum class HashtagEntityType(val type: String) {
    POST("Post"),
    COMMENT("Comment"),
    CHAT("ChatMessage"),
}
