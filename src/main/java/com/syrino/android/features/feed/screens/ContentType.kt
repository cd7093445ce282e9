package com.syrino.android.features.feed.screens

/**
 * Kind of attachment picked from the comment composer of [PostDetailFragment].
 */
enum class ContentType {
    IMAGE,
    FILE,
    VIDEO,
    KLIPY_GIF,
}
