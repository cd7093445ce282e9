package com.syrino.android.features.chat

/**
 * A screen showing one conversation; navigation checks it to avoid opening the same
 * conversation twice, and may ask it to reload.
 */
interface ConversationDetailFragmentInterface {
    val conversationId: Long

    fun externalRefresh()
}
