/*
 * Checks a Conversation's title and kind from its type and members, with session user 1 counting
 * as the current member. Every chat stores the title Book club and a member count equal to the
 * members given. Only the private chat with one other member shows a person's name. After the test
 * the session user is cleared.
 */
package com.syrino.android.features.chat.data

import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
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
class ConversationKindTest {
    private fun person(id: Long, name: String) = PersonThinData().apply { this.id = id; fullName = name }

    private fun chat(type: ConversationType, vararg members: PersonThinData) = Conversation(
        ConversationData(id = 9, type = type, title = "Book club", users = members.toList(), memberCount = members.size),
        GetMessagesUseCaseImpl(ChatMessagesServiceImpl()),
        GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()),
    )

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun aPrivateChatWithOneOtherMemberIsTitledWithTheirNameAndMoreMembersMakeAGroup() {
        // Set before the chats are built, because the private chat takes its title from the member
        // who is not the current user.
        AppSession.currentUser = User(UserData().apply { id = 1 })
        val me = person(1, "Me Myself")

        val pair = chat(ConversationType.PRIVATE, me, person(2, "Ada Lovelace"))
        // A private chat with two members, one of them the current user, is titled with the other
        // member's name.
        assertEquals("Ada Lovelace", pair.title)
        assertTrue(pair.isSingleUser)
        assertFalse(pair.isGroupChat())

        // A third member makes the private chat a group that keeps its stored title.
        val group = chat(ConversationType.PRIVATE, me, person(2, "Ada Lovelace"), person(3, "Alan Turing"))
        assertEquals("Book club", group.title)
        assertTrue(group.isGroupChat())
        assertTrue(group.isMultiUser())

        // A flex space with the same two members counts as multi-user and keeps its stored title.
        val space = chat(ConversationType.FLEX_SPACE, me, person(2, "Ada Lovelace"))
        assertEquals("Book club", space.title)
        assertTrue(space.isMultiUser())
        assertFalse(space.isSingleUser)
    }
}
