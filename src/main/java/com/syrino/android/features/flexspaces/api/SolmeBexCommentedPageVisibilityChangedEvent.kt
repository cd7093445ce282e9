package com.syrino.android.features.flexspaces.api

/**
 * Sent when the commented space page is shown (true) or hidden (false).
 */
data class SolmeBexCommentedPageVisibilityChangedEvent(val isVisible: Boolean) : SolmeBexEvent
