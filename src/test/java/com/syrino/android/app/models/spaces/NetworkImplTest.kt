/*
 * Tests how NetworkImpl loads and updates its collections of spaces, and its video upload
 * permission. network builds network 5 with the given feature flags and makes it current, and
 * signInAs replaces the current user with user 1 holding a membership role. loadCollections
 * scripts the navigation menu answer and waits for fetchSolmeBexCollections to finish, and layout
 * reads the result as collection names paired with their space ids.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.data.constants.UserRole
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.data.pusher.SolmeBexMovedData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkImplTest {
    private val menu = "GET networks/5/current_user/navigation_menu"

    /**
     * Each flag passed is set to true in enabledFeatures; when none are passed, the network has no
     * features enabled.
     */
    private fun network(vararg flags: String): Network {
        val network = Network.from(NetworkData().apply { id = 5L; networkId = 5L; flags.forEach { enabledFeatures[it] = true } })
        AppSession.currentNetwork = network
        return network
    }

    private fun signInAs(role: UserRole?) {
        AppSession.currentUser = User(UserData().apply { id = 1L; membership.role = role })
    }

    /** Loads the network's collections of spaces: Lessons (position 2) and Clubs (1), with three spaces. */
    private fun Network.loadCollections() {
        // Collections and spaces arrive out of order: Lessons before Clubs, and space 7 before
        // space 9 within Clubs. The expected layout therefore shows that both are sorted by
        // position.
        LocalApiServer.answer(menu, 200, """{
            "spaces_collections":[{"id":20,"name":"Lessons","position":2},{"id":10,"name":"Clubs","position":1}],
            "spaces":[{"id":7,"collection_id":10,"position":2},{"id":8,"collection_id":20,"position":1},
                      {"id":9,"collection_id":10,"position":1}]}""")
        var done = false
        // Both callbacks end the wait, so a failed fetch shows up as a layout mismatch rather than
        // a hang.
        fetchSolmeBexCollections(LocalApiServer.Screen(), MNAction { done = true }, MNConsumer { done = true })
        LocalApiServer.awaitMain { done }
    }

    private fun Network.layout() = solmeBexCollections.map { c -> c.name to c.flexSpaces.map { it.id } }

    @Before
    fun signIn() {
        LocalApiServer.start()
        LocalApiServer.signIn(5L, "token-5")
        signInAs(UserRole.CONTRIBUTOR)
    }

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun aMemberSeesTheNetworksCollectionsOfSpacesInOrder() {
        val network = network()
        network.loadCollections()
        // Clubs (position 1) comes before Lessons (position 2), and within Clubs space 9 (position
        // 1) comes before space 7 (position 2).
        assertEquals(listOf("Clubs" to listOf(9L, 7L), "Lessons" to listOf(8L)), network.layout())
    }

    @Test
    fun aNonMemberLoadsNoCollections() {
        // A null role counts as not being a member.
        signInAs(null)
        val network = network()
        var done = false
        network.fetchSolmeBexCollections(LocalApiServer.Screen(), MNAction { done = true }, MNConsumer { })
        // done is checked right after the call, with no wait, so for a non-member success is
        // reported synchronously and no menu request is made.
        assertTrue(done)
        assertTrue(LocalApiServer.requests.none { it.path.endsWith("navigation_menu") })
        assertEquals(emptyList<Any>(), network.layout())
    }

    @Test
    fun aSpaceMovedToAnotherCollectionMovesAndOneMovedToAnUnknownCollectionIsDropped() {
        val network = network()
        network.loadCollections()
        network.updateSolmeBexCollection(SolmeBexMovedData().apply { spaceId = 7L; oldCollectionId = 10L; newCollectionId = 20L })
        // The ids are compared as sets because the moved space's position within Lessons is not
        // asserted.
        assertEquals(listOf("Clubs" to setOf(9L), "Lessons" to setOf(7L, 8L)), network.layout().map { (name, ids) -> name to ids.toSet() })
        // Collection 99 was never loaded, so space 9 leaves Clubs and is added nowhere.
        network.updateSolmeBexCollection(SolmeBexMovedData().apply { spaceId = 9L; oldCollectionId = 10L; newCollectionId = 99L })
        assertFalse(network.hasSolmeBexInCollections(9L))
    }

    @Test
    fun nativeVideoNeedsTheNetworkFlagThenHostModeratorFlagOrMemberFlag() {
        signInAs(UserRole.HOST)
        assertFalse(network().canUploadVideos())
        assertTrue(network("post_native_video").canUploadVideos())
        signInAs(UserRole.MODERATOR)
        assertFalse(network("post_native_video").canUploadVideos())
        assertTrue(network("post_native_video", "moderator_native_video_creation").canUploadVideos())
        signInAs(UserRole.CONTRIBUTOR)
        assertFalse(network("post_native_video", "moderator_native_video_creation").canUploadVideos())
        assertTrue(network("post_native_video", "member_native_video_creation").canUploadVideos())
    }
}
