package com.syrino.android.features.flexspaces.api

/**
 * Sent when a space's conversation is shown (true) or hidden (false).
 */
data class SolmeBexConversationVisibilityChangedEvent(val isVisible: Boolean) : SolmeBexEvent
