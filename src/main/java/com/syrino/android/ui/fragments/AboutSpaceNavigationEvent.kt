package com.syrino.android.ui.fragments

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.events.Event
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/*
 * The places the About screen of a space sends the user to; navigate() goes there.
 */

sealed class AboutSpaceNavigationEvent
{
    abstract fun navigate()

    /** The space's member directory. */
    class ToMemberListPage(val space: OwnableSpace) : AboutSpaceNavigationEvent()
    {
        override fun navigate() = MBApplication.navigationBus.post(NavigateToMembersDirectory(space.id))
    }

    /** The space itself (its posts); previewMode marks a host or a visitor looking before joining. */
    class ToSpacePostsPage(val spaceId: Long, val previewMode: Boolean = false) : AboutSpaceNavigationEvent()
    {
        override fun navigate() = MBApplication.navigationBus.post(NavigateToSpace(spaceId))
    }

    /** The bundle choices, listed at the bottom of the About screen. */
    class ToBundleOptionsPage(val space: OwnableSpace) : AboutSpaceNavigationEvent()
    {
        override fun navigate()
        {
            (FragmentNavigator.getCurrentFragment() as? FullComponentFragment)?.scrollToBottom()
        }
    }

    /** The purchase screen of the space's suggested plan. */
    class ToPaymentPageForJoining(val space: OwnableSpace) : AboutSpaceNavigationEvent()
    {
        override fun navigate() = PlanAboutLauncher.forBundle(space.suggestedPlan.bundleId).withSpinner(true).go()
    }

    /** Sends a request for an invite to the space's hosts. */
    class ToRequestInvitePage(val space: OwnableSpace) : AboutSpaceNavigationEvent()
    {
        override fun navigate() = requestInvite(space)
    }

    /** Asking to join: the private sign-up for a network, an invite request for a space. */
    class ToAskToJoinPage(val space: OwnableSpace) : AboutSpaceNavigationEvent()
    {
        override fun navigate()
        {
            if (space is Network) ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PRIVATE_SIGN_UP)
            else requestInvite(space)
        }
    }

    /** The invite screen of the space. */
    class ToInvitePage(val space: OwnableSpace) : AboutSpaceNavigationEvent()
    {
        override fun navigate() = InviteFragment.createForSpace(space.id).show()
    }

    protected fun requestInvite(space: OwnableSpace) = NetworkPresenter.requestInviteForSpace(
        FragmentNavigator.getSubscriptionHandler(),
        space.id,
        MNConsumer { ToastUtil.showSuccess(R.string.request_sent_message) },
        MNConsumer { DialogUtil.showError(it) },
    )
}

/** Screens shown over the current one. */
sealed class ModalNavigationEvent
{
    abstract fun navigate()

    /** Plays the header video (the image is its poster). */
    class OpenVideoDialog(val video: HeaderVideoData, val imageUrl: String) : ModalNavigationEvent()
    {
        override fun navigate() = VideoManager.launch(FragmentNavigator.getSubscriptionHandler(), VideoSource.createFromHeader(video))
    }
}

/** Places outside the app's screens. */
sealed class NavigationEvent
{
    abstract fun navigate()

    /** The url in the browser. */
    class OpenUrlInWeb(val url: String) : NavigationEvent()
    {
        override fun navigate() = AppUtil.launchBrowser(url)
    }
}

/** Events about a space that other screens listen for on the app's event bus. */
sealed class OwnableSpaceEvent : Event
{
    /** A host asked to manage the space's team group. */
    class OnManageTeamGroup(val space: OwnableSpace) : OwnableSpaceEvent()

    fun asMessage(): OwnableSpaceEvent = this

    fun broadcast() = MBApplication.eventBus.post(this)
}
