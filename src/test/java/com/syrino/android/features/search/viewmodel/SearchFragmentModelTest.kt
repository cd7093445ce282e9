/*
 * Tests which phase SearchFragmentModel shows in its three-phase container, and the search it
 * sends. A fake repository serves id 5 as the current network and any other id as a space named
 * Cats in network 5. A fake hashtag use case returns only empty pages. The phase binders throw if
 * drawn, so the tests read only currentPhase. Phase 2 appears for a space before its hashtags are
 * fetched, phase 1 once a term is typed, and phase 0 on the network or with an empty term when no
 * hashtags are highlighted.
 */
package com.syrino.android.features.search.viewmodel

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.SolmeBexImpl
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.LocalApiServer
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.models.User
import com.syrino.android.features.flexspaces.data.SolmeBexData
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.data.HighlightedHashtagData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchFragmentModelTest {
    /** The spaces the app has cached: the network 5 and its space 7. */
    private val spaces = object : SpaceRepository<Space> {
        // Both lookups answer synchronously through onSuccess and never call onError, so the model
        // gets its space before the test continues.
        override fun getOrFetch(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?,
                                onSuccess: MNConsumer<Space>, onError: MNConsumer<CommandError>) = onSuccess.accept(get(spaceId))
        override fun refresh(handler: SubscriptionHandler?, spaceId: Long, inviteToken: String?, referralToken: String?,
                             onSuccess: MNConsumer<Space>, onError: MNConsumer<CommandError>) = onSuccess.accept(get(spaceId))
        // Network.current() relies on signIn having set the session network to 5.
        override fun get(spaceId: Long): Space =
            if (spaceId == 5L) Network.current() else SolmeBexImpl(SolmeBexData().apply { id = spaceId; networkId = 5L; name = "Cats" }, false)
    }

    /** A space without highlighted hashtags. */
    private val noHashtags = object : GetHighlightedHashtagsUseCase {
        // The hashtag source pages through fetchPage, which always yields an empty list. A space
        // searched here therefore never has highlighted hashtags.
        override fun invoke(space: OwnableSpace) = HighlightedHashtags(this)
        override suspend fun fetchPage(spaceId: Long, paginationQueryMap: Map<String, String>) =
            Result.success(ListData<HighlightedHashtagData>())
    }

    /**
     * Sets spaceId, then builds the container with three binders for phase indexes 0 to 2. Any
     * attempt to draw one fails the test.
     */
    private fun searchIn(spaceId: Long) = SearchFragmentModel(spaces, noHashtags).apply {
        this.spaceId = spaceId
        initPhasedContainerModel(List(3) { PhasedComponentBinder { error("not drawn in this test") } })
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
    fun aTypedTermShowsResultsAndSearchesTheSpaceForIt() {
        // Two items are answered for space 7 in network 5, so the count loaded later should be 2.
        LocalApiServer.answer("GET networks/5/spaces/7/search", 200, """{"items":[{"id":"1","type":"post"},{"id":"2","type":"post"}]}""")
        val model = searchIn(7L)
        // Space 7 starts at phase 2, not 0, until its hashtags are fetched.
        assertEquals(2, model.phasedContainerModel!!.currentPhase)
        model.searchBarModel.signalNewSearchTerm("cats")
        assertEquals(1, model.phasedContainerModel!!.currentPhase)
        var loaded = -1
        // The request goes through SearchResults. The count passed to the success consumer must
        // match the two items scripted above.
        SearchResults.fetchNext(LocalApiServer.Screen(), MNConsumer { loaded = it }, MNConsumer { })
        LocalApiServer.awaitMain { loaded >= 0 }
        assertEquals(2, loaded)
        val query = LocalApiServer.request("GET networks/5/spaces/7/search").query!!
        // The query is the assertion message, so a failure shows the whole query. The typed term
        // and relevance sorting must both be sent.
        assertTrue(query, query.contains("term=cats") && query.contains("sort=relevance"))
    }

    @Test
    fun anEmptyTermShowsTheStartPageOnTheNetworkOrWhenTheSpaceHighlightsNoHashtags() {
        // The network itself goes straight to phase 0 without fetching hashtags.
        assertEquals(0, searchIn(5L).phasedContainerModel!!.currentPhase)
        val model = searchIn(7L)
        // Once the empty hashtag page arrives, space 7 moves from phase 2 to phase 0.
        model.onHighlightedHashtagFetch()
        assertEquals(0, model.phasedContainerModel!!.currentPhase)
        model.searchBarModel.signalNewSearchTerm("cats")
        // A term of only a blank counts as empty, so the model returns from phase 1 to phase 0.
        model.searchBarModel.signalNewSearchTerm(" ")
        assertEquals(0, model.phasedContainerModel!!.currentPhase)
    }

    @Test
    fun choosingAHighlightedHashtagSearchesForIt() {
        val model = searchIn(7L)
        // The selected hashtag becomes the search term with a leading "#".
        model.hashtagSelectedHandler.accept("kittens")
        assertEquals("#kittens", model.searchTerm)
    }
}
