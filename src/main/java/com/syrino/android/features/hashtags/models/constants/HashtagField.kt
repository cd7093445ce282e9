package com.syrino.android.features.hashtags.models.constants

/**
 * The field of the content a hashtag is written in; [field] is the server's target_field.
 */
enum class HashtagField(val field: String) {
    TEXT("text"),
    DESCRIPTION("description"),
    TITLE("title"),
}
