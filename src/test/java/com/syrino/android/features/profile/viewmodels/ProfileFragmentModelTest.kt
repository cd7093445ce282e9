/*
 * Tests the profile screen's model against a scripted MembersService. Each getMember call takes
 * the next queued answer, so a test must queue one answer per load it triggers. An extra load
 * throws, because removeAt is called on an empty list. The follow button is derived from the
 * session user's follows. updateFollowState re-derives it for a person already loaded and moves
 * that person's follower count by one.
 */
package com.syrino.android.features.profile.viewmodels

import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.peopleexplorer.services.MembersService
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProfileFragmentModelTest {
    /**
     * The viewer is id 1. Every profile loaded is member id 2, so the viewer never opens her own
     * profile.
     */
    private val user = User(UserData().apply { id = 1L })
    /**
     * Replaced in each test. Answers are consumed in the order the requests arrive.
     */
    private var answers = mutableListOf<SimpleResult<MemberData, CommandError>>()

    /** The member directory as the server would answer it, one answer per request. */
    private val members = object : MembersService {
        override suspend fun getMember(memberId: Long) = answers.removeAt(0)
        // Always an empty success, so no test depends on similar members.
        override suspend fun getSimilarMembers(memberId: Long, perPage: Int): SimpleResult<ListData<MemberData>, CommandError> =
            SimpleResult.Success(ListData())
    }

    /**
     * The followers count lets a test trace the count: 10 becomes 11 on a follow and returns to 10
     * on an unfollow.
     */
    private fun member(followers: Int = 10): SimpleResult<MemberData, CommandError> =
        SimpleResult.Success(MemberData().apply { id = 2L; firstName = "Ada"; followersCount = followers })

    /**
     * runBlocking lets fetchPerson finish before the assertions run.
     */
    private fun ProfileFragmentModel.open() = runBlocking { fetchPerson(2L, ProfileScrollTarget.DEFAULT) }

    @Before
    fun signIn() {
        AppSession.currentNetwork = Network.from(NetworkData().apply { id = 5L; networkId = 5L })
        AppSession.currentUser = user
    }

    @After
    fun signOut() { AppSession.currentUser = User.empty() }

    @Test
    fun anotherMembersProfileOpensWithAFollowButtonMatchingWhomTheViewerFollows() {
        // Two answers are queued because two separate models each load member 2 once.
        answers = mutableListOf(member(), member())
        val model = ProfileFragmentModel(members)
        model.open()
        assertEquals(2L, model.person!!.id)
        assertTrue(model.followButtonState is FollowButtonState.NotFollowing)

        // The follow is recorded on the session user. A freshly opened model reads it and starts
        // at Following.
        user.toggleMemberFollow(2L, true)
        val again = ProfileFragmentModel(members)
        again.open()
        assertTrue(again.followButtonState is FollowButtonState.Following)
    }

    @Test
    fun aFailedLoadShowsAnErrorWhoseRetryLoadsTheProfile() {
        // The first load fails and the retry consumes the second answer.
        answers = mutableListOf(SimpleResult.Failure(CommandError.deepLinkFailure()), member())
        val model = ProfileFragmentModel(members)
        model.open()
        val error = model.personState as PersonState.Error
        runBlocking { error.onRetry() }
        assertEquals(2L, model.person!!.id)
    }

    @Test
    fun aFollowOrUnfollowMadeElsewhereUpdatesTheButtonAndTheFollowerCount() {
        answers = mutableListOf(member(followers = 10))
        val model = ProfileFragmentModel(members)
        model.open()
        val person = model.person!!
        user.toggleMemberFollow(2L, true)
        // The model is not reloaded. The button and count change only through updateFollowState
        // reading the session user.
        model.updateFollowState(person)
        assertTrue(model.followButtonState is FollowButtonState.Following)
        assertEquals(11, person.followers)
        user.toggleMemberFollow(2L, false)
        model.updateFollowState(person)
        assertTrue(model.followButtonState is FollowButtonState.NotFollowing)
        assertEquals(10, person.followers)
    }
}
