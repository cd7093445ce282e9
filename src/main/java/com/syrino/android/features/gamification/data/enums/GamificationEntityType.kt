package com.syrino.android.features.gamification.data.enums

/**
 * Where a gift is sent from; type is the context type the server receives with the gift.
 */
enum class GamificationEntityType(val type: String) {
    POST("Post"),
    COMMENT("Comment"),
    CHAT("Chat");
}
