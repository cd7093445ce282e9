/*
 * Checks how GiftTransactionDetailsModel words a gift from the signed-in viewer's side. User 1 is
 * signed in before each test and cleared after. Whichever party has id 1 is rendered with the
 * "you" or "your" string resources. The other party keeps their first name as noun and their full
 * name as full name.
 */
package com.syrino.android.features.gamification.models

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class GiftTransactionDetailsModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each person's full name is built as the first name followed by "Doe".
     */
    private fun person(id: Long, first: String) = Person.create(PersonThinData().apply { this.id = id; firstName = first; fullName = "$first Doe" })

    /**
     * Only the sender and the receiver vary. The gift name, date, target type and message stay
     * fixed.
     */
    private fun gift(sender: Person, receiver: Person) =
        GiftTransactionDetailsModel("Rose", "", "2026-01-01", sender, receiver, TargetableType.POST, "Thanks")

    @Before
    fun signIn() { AppSession.currentUser = User(UserData().apply { id = 1L }) }

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun aGiftTheViewerSentNamesThemYouAndTheReceiverByName() {
        val model = gift(person(1L, "Me"), person(2L, "Ada"))
        assertEquals(context.getString(R.string.you), model.senderNoun.get(context))
        assertEquals(context.getString(R.string.you), model.senderFullName.get(context))
        assertEquals("Ada", model.receiverNoun.get(context))
        assertEquals("Ada Doe", model.receiverFullName.get(context))
        // A receiver who is not the viewer gets the profile_options_his possessive.
        assertEquals(context.getString(R.string.profile_options_his), model.receiverPossessiveAdjective.get(context))
    }

    @Test
    fun aGiftTheViewerReceivedIsTheirsAndNamesTheSender() {
        val model = gift(person(2L, "Ada"), person(1L, "Me"))
        assertEquals("Ada", model.senderNoun.get(context))
        assertEquals(context.getString(R.string.you), model.receiverNoun.get(context))
        // When the viewer is the receiver, the possessive switches to the your resource.
        assertEquals(context.getString(R.string.your), model.receiverPossessiveAdjective.get(context))
    }
}
