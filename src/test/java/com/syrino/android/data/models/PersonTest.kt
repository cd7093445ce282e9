/*
 * Checks a member profile's streak title and how fetchSupplementalData completes. Before each test
 * the server is started, signed in to network 5 with a matching session network, and the current
 * user is set to id 1. The session user is cleared after each test. Person 1 is therefore the
 * current user and any other id is another member, which selects between the two title resources.
 * loadStreaks registers the server's answer, requests only streaks, and waits until either
 * callback has run.
 */
package com.syrino.android.data.models

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PersonTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun person(id: Long) = Person.create(PersonThinData().apply { this.id = id; firstName = "Ada" })

    /** Loads [person]'s streaks from the server answering [json]; returns the error, if any. */
    private fun loadStreaks(person: Person, status: Int, json: String): CommandError? {
        // The path uses network 5 from signIn and the person's id, so each person needs its own
        // registered answer.
        LocalApiServer.answer("GET networks/5/members/${person.id}/gamification/streaks", status, json)
        var done = false
        var error: CommandError? = null
        person.fetchSupplementalData(LocalApiServer.Screen(), MNAction { done = true }, MNConsumer { error = it; done = true },
            Person.SupplementalData.GAMIFICATION_STREAKS)
        // Both callbacks set done, so a failed load also ends the wait.
        LocalApiServer.awaitMain { done }
        return error
    }

    @Before
    fun signIn() {
        LocalApiServer.start()
        LocalApiServer.signIn(5L, "token-5")
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L })
        AppSession.currentUser = User(UserData().apply { id = 1L })
    }

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun aProfileShowsTheMembersOpenStreakLoadedFromTheServer() {
        val member = person(2L)
        // Of the two streaks, the one with ended_at is over. The title uses the open streak's
        // count of 4, not the 9.
        loadStreaks(member, 200, """{"items":[{"id":1,"streak_count":9,"ended_at":"2026-01-01"},{"id":2,"streak_count":4}]}""")
        assertEquals(context.getString(R.string.member_profile_gamification_streaks_indicator_label_other_users, "Ada", "4"),
            member.gamificationStreaksTitle.get(context))
        val me = person(1L)
        loadStreaks(me, 200, """{"items":[{"id":3,"streak_count":3}]}""")
        // For the current user the title carries only the count, 3, and no name.
        assertEquals(context.getString(R.string.member_profile_gamification_streaks_indicator_label_current_user, "3"),
            me.gamificationStreaksTitle.get(context))
    }

    @Test
    fun aStreakShorterThanThreeDaysOrAFailedLoadShowsTheStartPrompt() {
        val member = person(2L)
        loadStreaks(member, 200, """{"items":[{"id":1,"streak_count":2}]}""")
        assertEquals(context.getString(R.string.member_profile_gamification_streaks_start), member.gamificationStreaksTitle.get(context))
        val other = person(3L)
        // The 500 answer reaches the error callback as a CommandError, and the title falls back to
        // the start prompt.
        assertNotNull(loadStreaks(other, 500, """{"error":"down"}"""))
        assertEquals(context.getString(R.string.member_profile_gamification_streaks_start), other.gamificationStreaksTitle.get(context))
    }

    @Test
    fun supplementalDataCompletesOnceWhateverIsRequested() {
        var completions = 0
        // Badges are off on this network, so they complete without a request; the duplicate is dropped.
        person(2L).fetchSupplementalData(LocalApiServer.Screen(), MNAction { completions++ }, MNConsumer { },
            Person.SupplementalData.BADGES, Person.SupplementalData.BADGES)
        // Asking for nothing still completes once.
        person(2L).fetchSupplementalData(LocalApiServer.Screen(), MNAction { completions++ }, MNConsumer { })
        assertEquals(2, completions)
        // No request reached the server from either call.
        assertTrue(LocalApiServer.requests.isEmpty())
    }
}
