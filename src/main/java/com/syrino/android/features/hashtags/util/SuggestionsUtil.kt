package com.syrino.android.features.hashtags.util

/**
 * Timing of suggestion searches while typing.
 */
object SuggestionsUtil {
    private const val SHORT_QUERY_DELAY_MS = 500L
    private const val LONG_QUERY_DELAY_MS = 300L
    private const val SHORT_QUERY_LENGTH = 2

    /**
     * How long to wait after a keystroke before searching for [keywords]: a short word matches
     * much, so the search waits longer for the next letter.
     */
    @JvmStatic
    fun getDuration(keywords: String): Long =
        if (keywords.length <= SHORT_QUERY_LENGTH) SHORT_QUERY_DELAY_MS else LONG_QUERY_DELAY_MS
}
