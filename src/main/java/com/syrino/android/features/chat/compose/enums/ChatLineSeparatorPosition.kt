package com.syrino.android.features.chat.compose.enums

/**
 * Where a message's separator line goes: above or below the message, inside or outside its
 * bubble, or nowhere.
 */
enum class ChatLineSeparatorPosition {
    NONE,
    TOP_INSIDE,
    TOP_OUTSIDE,
    BOTTOM_INSIDE,
    BOTTOM_OUTSIDE;
}
