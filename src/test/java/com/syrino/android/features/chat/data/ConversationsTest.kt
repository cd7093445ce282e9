/*
 * Checks the shared Conversations registry and the unread state of a single Conversation under
 * Robolectric. Each conversation is built with real message and conversation-starter use cases
 * over the default service implementations. The shared list is cleared after every test so that
 * entries do not carry into the next one.
 */
package com.syrino.android.features.chat.data

import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatUnreadCountData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationsTest {
    /**
     * The last message's id is derived as id * 10, so conversation 2 carries message 20. Only the
     * id and the last-message timestamp vary between calls.
     */
    private fun conversation(id: Long, lastMessageAt: String) = Conversation(
        ConversationData(id = id, lastMessage = ChatMessageData(id = id * 10, createdAt = lastMessageAt)),
        GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
        GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()),
    )

    @After
    fun tearDown() = Conversations.conversations.clear()

    @Test
    fun theInboxListsTheMostRecentlyActiveConversationFirstAndEachOnlyOnce() {
        // The list is also cleared here, because it is state held by Conversations itself and the
        // @After hook only runs after this class's own tests.
        Conversations.conversations.clear()
        Conversations.registerConversation(conversation(1, "2024-01-01T10:00:00Z"))
        Conversations.registerConversation(conversation(2, "2024-03-01T10:00:00Z"))
        // Id 1 is registered a second time with a May timestamp. The expected order 2, 3, 1
        // follows March, February, January, so this second registration does not move id 1 ahead.
        Conversations.registerConversation(conversation(1, "2024-05-01T10:00:00Z"))
        // Adding straight to the list bypasses registerConversation, which plants a second entry
        // for id 2 that the resort must reduce to one.
        Conversations.conversations.add(conversation(3, "2024-02-01T10:00:00Z"))
        Conversations.conversations.add(conversation(2, "2024-03-01T10:00:00Z"))

        Conversations.resortConversations()

        assertEquals(listOf(2L, 3L, 1L), Conversations.conversations.map { it.id })
    }

    @Test
    fun aRealtimeUnreadCountMarksTheConversationUnreadUntilItDropsToZero() {
        val chat = conversation(5, "2024-01-01T10:00:00Z")
        // A freshly built conversation starts out read.
        assertFalse(chat.isUnread())
        // The realtime count drives the unread state: 3 makes the conversation unread with
        // unreadCount 3, and the later 0 makes it read again.
        chat.updateFromRealtime(ChatUnreadCountData().apply { conversationId = 5; unreadConversationMessageCount = 3 })
        assertTrue(chat.isUnread())
        assertEquals(3, chat.unreadCount)
        chat.updateFromRealtime(ChatUnreadCountData().apply { conversationId = 5; unreadConversationMessageCount = 0 })
        assertFalse(chat.isUnread())
    }
}
