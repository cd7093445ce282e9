/*
 * Tests DeepLinkManager.handleLink and handleDeferredLink with network 5 as both the primary and
 * the current network. Setup moves the app to NORMAL, resets the manager and collects every
 * navigation command into commands, while open records each DeepLinkResult into results. Tests
 * then check which command, if any, a link produced and with which ids. reset cancels the
 * collector, resets the manager and returns the app to UNINITIALIZED, so no held link or state
 * carries into the next test.
 */
package com.syrino.android.app.navigation.deeplink

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkManagerTest {
    private val commands = mutableListOf<NavigationCommand>()
    private val results = mutableListOf<DeepLinkResult>()
    /**
     * Unconfined starts the collector at once, so commands sent during a test are caught.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined + Job())

    @Before
    fun appIsRunningOnNetworkFive() {
        val network = Network.from(NetworkData().apply { id = 5L })
        AppConfig.setPrimaryNetwork(network)
        AppSession.currentNetwork = network
        App.changeState(AppState.NORMAL)
        DeepLinkManager.clearAndReset()
        scope.launch { MBApplication.navigationBus.subscribe().collect { commands += it } }
    }

    @After
    fun reset() {
        scope.cancel()
        DeepLinkManager.clearAndReset()
        App.changeState(AppState.UNINITIALIZED)
    }

    /**
     * true is passed as the second argument for every link. The returned Boolean is what tests
     * check to see whether handleLink took the link.
     */
    private fun open(uri: String) = DeepLinkManager.handleLink(uri, true, MNConsumer { results += it })

    @Test
    fun aWebLinkToASpacesTopMembersOpensThatMemberDirectory() {
        // The path names network 5, space 7 and the tab top, which is parsed to
        // MemberListType.TOP.
        assertTrue(open("https://example.com/app/33753/spaces/5/spaces/7/members/top"))
        val command = commands.single() as NavigateToMembersDirectory
        assertEquals(7L, command.spaceId)
        assertEquals(MemberListType.TOP, command.listType)
    }

    @Test
    fun anAppLinkWithoutTheOptionalTabOpensTheDirectoryWithoutAListType() {
        // With no tab segment, listType is null rather than a default.
        open("syrino://spaces/5/spaces/8/members")
        val command = commands.single() as NavigateToMembersDirectory
        assertEquals(8L, command.spaceId)
        assertNull(command.listType)
    }

    @Test
    fun aNewStyleWebLinkToTheNetworkFeedKeepsItsReferralAndACourseLinkOpensItsContents() {
        // A web link without the app segment still resolves, and its referral_token query
        // parameter is carried on the command.
        open("https://example.com/33753/spaces/5/feed?referral_token=r1")
        val feed = commands.single() as NavigateToFeed
        assertEquals(5L, feed.spaceId)
        assertEquals("r1", feed.referralToken)
        // the feed opening reports success, which leaves the manager ready for the next link
        feed.onSuccess.run()
        open("syrino://spaces/5/spaces/9/content")
        // The content path maps to the table of contents of space 9.
        assertEquals(9L, (commands.last() as NavigateToTableOfContents).spaceId)
    }

    @Test
    fun linksThatMatchNoRouteOrOverflowAnIdAreUnresolved() {
        // There are two cases: an unknown path segment, and a 20-digit id beyond the range of
        // Long. Both must give UNRESOLVED, with no command sent.
        assertFalse(open("syrino://spaces/5/nowhere"))
        assertFalse(open("syrino://spaces/99999999999999999999/feed"))
        assertEquals(listOf(DeepLinkResult.Code.UNRESOLVED, DeepLinkResult.Code.UNRESOLVED), results.map { it.errorCode })
        assertTrue(commands.isEmpty())
    }

    @Test
    fun aLinkForAnotherNetworkFailsInThisSingleTenantApp() {
        // Network 6 differs from the configured network 5, so the link fails with ENDPOINT_ERROR
        // and sends nothing.
        open("syrino://spaces/6/spaces/7/members")
        assertEquals(DeepLinkResult.Code.ENDPOINT_ERROR, results.single().errorCode)
        assertTrue(commands.isEmpty())
    }

    @Test
    fun aLinkArrivingBeforeTheAppIsReadyIsKeptForLater() {
        // In BOOT the link is accepted, so open returns true, but it is held. The result is
        // deferred, no command is sent, and deferredLink keeps the parsed post and comment ids.
        App.changeState(AppState.BOOT)
        assertTrue(open("syrino://spaces/5/posts/77/comments/3"))
        assertTrue(results.single().isDeferred)
        val held = DeepLinkManager.deferredLink!!
        assertEquals(77L, held.postId)
        assertEquals(3L, held.commentId)
        assertTrue(commands.isEmpty())
    }

    @Test
    fun aDeferredLinkOpensOnceTheAppIsReadyAndWaitsAgainWhileItIsNot() {
        App.changeState(AppState.BOOT)
        open("syrino://spaces/5/spaces/7/members/newest")
        // The app is still in BOOT, so handling the held link defers it again and keeps it.
        DeepLinkManager.handleDeferredLink(MNConsumer { results += it })
        assertTrue(results.last().isDeferred)
        assertTrue(commands.isEmpty())

        App.changeState(AppState.NORMAL)
        // Now in NORMAL, the held link is sent as a command with its newest tab, and deferredLink
        // is cleared.
        DeepLinkManager.handleDeferredLink(MNConsumer { results += it })
        assertEquals(MemberListType.NEWEST, (commands.single() as NavigateToMembersDirectory).listType)
        assertNull(DeepLinkManager.deferredLink)
        // A third call finds nothing held and reports NOTHING_DEFERRED.
        DeepLinkManager.handleDeferredLink(MNConsumer { results += it })
        assertEquals(DeepLinkResult.Code.NOTHING_DEFERRED, results.last().errorCode)
    }
}
