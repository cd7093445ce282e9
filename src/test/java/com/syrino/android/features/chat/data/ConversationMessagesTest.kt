/*
 * Feeds realtime message payloads for conversation 5 to one Conversation and reads the ids in its
 * messageList. Messages are placed by createdAt, not by arrival. A repeated id replaces the
 * earlier copy. A message older than every loaded one is not added.
 */
package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationMessagesTest {
    private val chat = Conversation(
        ConversationData(id = 5),
        GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
        GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()),
    )

    /**
     * Every payload is for conversation 5, the conversation under test.
     */
    private fun receive(id: Long, at: String, text: String = "") =
        chat.onNewMessagePayload(ChatMessagePayload(message = ChatMessageData(id = id, conversationId = 5, createdAt = at, htmlText = text)))

    /**
     * Maps to ids so order and duplicates can be compared directly.
     */
    private fun shown() = chat.messageList.map { it.messageData.id }

    @Test
    fun realtimeMessagesAreShownInTimeOrderWhateverOrderTheyArriveIn() {
        receive(1, "2024-01-01T10:00:00Z")
        receive(3, "2024-01-01T10:02:00Z")
        // Message 2 arrives last, but its time, 10:01, places it between messages 1 and 3.
        receive(2, "2024-01-01T10:01:00Z")

        assertEquals(listOf(1L, 2L, 3L), shown())
    }

    @Test
    fun anEditedMessageReplacesItsOldCopyAndHistoryOlderThanTheLoadedPageIsLeftToPaging() {
        receive(1, "2024-01-01T10:00:00Z")
        receive(2, "2024-01-01T10:01:00Z", "first")
        // Same id and time with new text: the list keeps one entry for id 2, holding the later
        // text.
        receive(2, "2024-01-01T10:01:00Z", "edited")
        // Message 0 dated 09:00 is earlier than the oldest one held, at 10:00, so it is left out.
        receive(0, "2024-01-01T09:00:00Z")

        assertEquals(listOf(1L, 2L), shown())
        assertEquals("edited", chat.messageList.last().messageData.htmlText)
    }
}
