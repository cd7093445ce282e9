/*
 * Checks AppSession.activateSession against LocalApiServer. setUp empties the current network and
 * user, scripts the answer for network 7 and stores a token for that network, and each test
 * scripts only the current_user answer before calling activate. The first test checks that a good
 * answer makes both the network and the user current and that the stored token is sent as a bearer
 * header. The second checks that a 401 comes back as a failed result carrying the server's
 * message, with no user set.
 */
package com.syrino.android.app.managers

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.contexts.startManifestProviders
import com.syrino.android.data.models.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing in to a network: AppSession.activateSession loads the network and the user from the server. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Before
    fun setUp() {
        // finishing a session reports to Crashlytics
        startManifestProviders()
        LocalApiServer.start()
        // Both are reset to empty values so every assertion below depends on this sign-in and not
        // on state left over from another test.
        AppSession.currentNetwork = Network.EMPTY
        AppSession.currentUser = User.empty()
        LocalApiServer.answer("GET networks/7", 200, """{"id":7,"name":"Gardeners"}""")
        // The token is stored under the same network id, 7, that activate passes, so the
        // current_user request can carry it.
        AppSession.storeUserToken(7, "tok-7")
    }

    /**
     * Blocks until activateSession's callback has run on the main looper, then returns what it was
     * given; the !! holds because awaitMain returns only once result is set.
     */
    private fun activate(): AppSessionResult {
        var result: AppSessionResult? = null
        AppSession.activateSession(LocalApiServer.Screen(), 7, { result = it })
        LocalApiServer.awaitMain { result != null }
        return result!!
    }

    @Test
    fun signingInLoadsTheNetworkAndTheUserWithTheStoredTokenAndMakesThemCurrent() {
        LocalApiServer.answer("GET networks/7/current_user", 200, """{"id":21,"name":"Ada Lovelace","first_name":"Ada"}""")

        val result = activate()

        assertTrue(result.toString(), result.isSuccess)
        assertEquals("Gardeners", AppSession.currentNetwork.name)
        assertEquals(21L, AppSession.currentUser.id)
        assertTrue(AppSession.isLoggedIn)
        // The header is read from the recorded request, which proves the token stored in setUp for
        // network 7 was the one used.
        assertEquals("Bearer tok-7", LocalApiServer.request("GET networks/7/current_user").authorization)
    }

    @Test
    fun aRejectedTokenFailsTheSignInWithTheServersErrorAndLeavesNoUser() {
        LocalApiServer.answer("GET networks/7/current_user", 401, """{"error":"Your session has expired"}""")

        val result = activate()

        assertFalse(result.isSuccess)
        assertTrue(result.error.isStatus(401))
        assertEquals("Your session has expired", result.error.message)
        assertFalse(AppSession.hasCurrentUser)
    }
}
