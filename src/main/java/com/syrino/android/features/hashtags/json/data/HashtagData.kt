/*
 * Hashtag suggestion mapped from JSON: its text plus the flags the row shows as highlight,
 * trending badge and content suggestion.
 */
package com.syrino.android.features.hashtags.json.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A hashtag suggested while writing, e.g. text "travel".
 */
class HashtagData : JsonData() {
    @SerializedName("text")
    @JvmField
    var text: String = ""

    @SerializedName("is_highlighted")
    @JvmField
    var isHighlighted: Boolean = false

    @SerializedName("is_trending")
    @JvmField
    var isTrending: Boolean = false

    @SerializedName("is_content_suggestion")
    @JvmField
    var isContentSuggestion: Boolean = false

    /**
     * Blank text, such as "  ", counts as empty.
     */
    override fun isEmpty(): Boolean = text.isBlank()
}
