/*
 * Tests SolmeBexImpl's join call and its permission checks for space 7 on network 5. space builds
 * the space with ten members and the given feature flags. The user field is the current user, and
 * toggleSolmeBexModerator and toggleSolmeBexMember change its role in space 7 between checks, so
 * each assertion reads the role and flags in force at that moment.
 */
package com.syrino.android.app.models.spaces

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.data.SolmeBexData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SolmeBexImplTest {
    /**
     * The user is kept in a field so tests can change this same user's roles after signIn has made
     * it current.
     */
    private val user = User(UserData().apply { id = 1L })

    /**
     * memberCount starts at 10 so the join tests can tell whether it moved.
     */
    private fun space(vararg flags: String) = SolmeBexImpl(SolmeBexData().apply {
        id = 7L; networkId = 5L; memberCount = 10
        flags.forEach { enabledFeatures[it] = true }
    }, false)

    @Before
    fun signIn() {
        LocalApiServer.start()
        LocalApiServer.signIn(5L, "token-5")
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L })
        AppSession.currentUser = user
    }

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun joiningASpaceTellsTheServerAndCountsTheNewMember() {
        // The join posts the space id as its body, and a successful answer raises memberCount by
        // one, from 10 to 11.
        LocalApiServer.answer("POST networks/5/current_user/spaces", 200, """{"id":1}""")
        val space = space()
        var joined = false
        space.join(LocalApiServer.Screen(), MNAction { joined = true }, MNConsumer { })
        LocalApiServer.awaitMain { joined }
        assertEquals("""{"id":7}""", LocalApiServer.request("POST networks/5/current_user/spaces").body)
        assertEquals(11, space.memberCount)
    }

    @Test
    fun aRefusedJoinLeavesTheMemberCountAlone() {
        LocalApiServer.answer("POST networks/5/current_user/spaces", 422, """{"error":"closed"}""")
        val space = space()
        var error: CommandError? = null
        space.join(LocalApiServer.Screen(), MNAction { }, MNConsumer { error = it })
        LocalApiServer.awaitMain { error != null }
        // After the 422, the count is still 10.
        assertEquals(10, space.memberCount)
    }

    @Test
    fun eventCreationNeedsTheEventsFlagAndARoleOrMemberCreation() {
        // A moderator can create events only when the space has the events flag.
        user.toggleSolmeBexModerator(7L, true)
        assertTrue(space("events").canCreate("event"))
        assertFalse(space().canCreate("event"))
        user.toggleSolmeBexModerator(7L, false)
        // A plain member also needs member_event_creation. Once membership is removed, even both
        // flags are not enough.
        user.toggleSolmeBexMember(7L, true)
        assertFalse(space("events").canCreate("event"))
        assertTrue(space("events", "member_event_creation").canCreate("event"))
        user.toggleSolmeBexMember(7L, false)
        assertFalse(space("events", "member_event_creation").canCreate("event"))
    }

    @Test
    fun membersInviteOnlyWhenTheSpaceAllowsItWhileModeratorsAlwaysCan() {
        // A member can invite only with member_invites, but a moderator can invite in a space with
        // no flags at all.
        user.toggleSolmeBexMember(7L, true)
        assertFalse(space().canInvite())
        assertTrue(space("member_invites").canInvite())
        user.toggleSolmeBexMember(7L, false)
        assertFalse(space("member_invites").canInvite())
        user.toggleSolmeBexModerator(7L, true)
        assertTrue(space().canInvite())
    }

    @Test
    fun aSpaceOpensForMembersOrWhenPublicOrExplorableOnPrivacyBreakdownNetworks() {
        // Each call builds a new private space 7, explorable or not.
        fun private(explorable: Boolean = false) = SolmeBexImpl(SolmeBexData().apply {
            id = 7L; networkId = 5L; privacy = SpacePrivacy.PRIVATE; isExplorable = explorable }, false)
        // Without membership, being explorable is not enough on a network without the breakdown
        // flag.
        assertFalse(private(explorable = true).canNavigateToSpace)
        // The space built by space() keeps its default privacy and opens here without membership.
        assertTrue(space().canNavigateToSpace)
        user.toggleSolmeBexMember(7L, true)
        assertTrue(private().canNavigateToSpace)
        user.toggleSolmeBexMember(7L, false)
        // Replacing the current network changes the result for the same space data. On this
        // network an explorable private space opens, while the default space no longer does.
        AppSession.currentNetwork = Network.from(NetworkData().apply {
            id = 5L; networkId = 5L; enabledFeatures["privacy_breakdown:general"] = true })
        assertTrue(private(explorable = true).canNavigateToSpace)
        assertFalse(space().canNavigateToSpace)
    }
}
