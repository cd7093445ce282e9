/*
 * Tests that a location chosen in the profile editor shows in the model's user state, leaves the
 * session user with unsaved changes, and is sent to a local API server when those changes are
 * committed. Before each test, network 5 and user 1 (located in Lyon) are placed in the session
 * and the model is populated. The model's location changes then land on the same User object the
 * tests inspect. save() runs a commit and waits for either callback.
 */
package com.syrino.android.features.profile.viewmodels

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestions
import com.syrino.android.features.profile.constants.ProfileEditScrollTarget
import com.syrino.android.features.profile.models.UserState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileEditFragmentModelTest {
    /**
     * Written as "METHOD path". The same string scripts the server's answer and finds the recorded
     * request.
     */
    private val route = "PUT networks/5/current_user"
    /**
     * Lyon is the saved location. The last test depends on it: choosing Lyon again after Paris
     * leaves nothing unsaved.
     */
    private val user = User(UserData().apply { id = 1L; location = "Lyon" })
    private val model = ProfileEditFragmentModel(GetAboutMeQuestions())

    /**
     * Commits User.current()'s pending changes. Both callbacks set done, so the wait ends on
     * success or failure. Returns null on success and the CommandError on failure.
     */
    private fun save(): CommandError? {
        var done = false
        var error: CommandError? = null
        User.current().commitChanges(LocalApiServer.Screen(), MNAction { done = true }, MNConsumer { error = it; done = true })
        LocalApiServer.awaitMain { done }
        return error
    }

    @Before
    fun signIn() {
        LocalApiServer.start()
        LocalApiServer.signIn(5L, "token-5")
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L })
        AppSession.currentUser = user
        // Runs only after the session network and user are set. The tests then expect userState to
        // be a Success that holds this user.
        model.populateUser(false, ProfileEditScrollTarget.None)
    }

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun aNewLocationChosenWhileEditingIsShownAndSavedToTheServer() {
        // The chosen location must show in the model's state right away, before anything is saved.
        model.onLocationResult(LocationData().apply { location = "Paris"; latitude = 48.85; longitude = 2.35 })
        assertEquals("Paris", (model.userState as UserState.Success).user.location)
        LocalApiServer.answer(route, 200, """{"id":1,"location":"Paris"}""")
        assertEquals(null, save())
        val body = LocalApiServer.request(route).body
        // The body is passed as the message, so a failure prints what was actually sent.
        assertTrue(body, body.contains("\"location\":\"Paris\"") && body.contains("\"latitude\":48.85"))
        // After the 200 answer, the user has no pending changes and keeps Paris.
        assertFalse(user.isDirty)
        assertEquals("Paris", user.location)
    }

    @Test
    fun savingWithoutChangesSendsNothingAndARefusedSaveKeepsTheChanges() {
        // With nothing changed, the commit succeeds and no current_user request is recorded.
        assertEquals(null, save())
        assertTrue(LocalApiServer.requests.none { it.path.endsWith("current_user") })

        model.onLocationResult(LocationData().apply { location = "Paris" })
        // A 422 answer makes save return an error. Paris stays pending and is still shown on the
        // user.
        LocalApiServer.answer(route, 422, """{"error":"bad location"}""")
        assertNotNull(save())
        assertTrue(user.isDirty)
        assertEquals("Paris", user.location)
    }

    @Test
    fun choosingTheSavedLocationAgainLeavesNothingToSave() {
        model.onLocationResult(LocationData().apply { location = "Paris" })
        // Going from Lyon to Paris and back to Lyon ends where the saved data began, so isDirty is
        // false.
        model.onLocationResult(LocationData().apply { location = "Lyon" })
        assertFalse(user.isDirty)
    }
}
