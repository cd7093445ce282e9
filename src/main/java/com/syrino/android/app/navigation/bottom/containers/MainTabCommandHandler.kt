/*
 * Routes each navigation command the main tab accepts to a call on the owning
 * MainContainerFragment. Commands aimed at a space choose between two paths: when the space id is
 * the current network's id, the feature opens in place through navigateToFeatureWithDefaults, and
 * for any other space launchSpace opens it and also receives the command's onError. Each command's
 * onSuccess Runnable is wrapped in a lambda for the container. The two pop commands show a root
 * fragment with a slide-left animation. PopToNetworkRoot, and the fallback path of
 * PopToGlobalFeed, report success through the spinner placeholder's consumer rather than directly.
 */
package com.syrino.android.app.navigation.bottom.containers

import app.navigation.actions2.SolmeBexCommandConsumer
import dispatch.SwitchingConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateSolmeBex
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexCollection
import com.syrino.android.app.navigation.commands.NavigateToSolmeBexTiny
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.ui.screens.PlaceholderFragment
import timber.log.Timber

/**
 * Handles SolmeBex navigation commands that render inside [MainContainerFragment].
 * Commands that should not be handled by the main tab are ignored.
 */
internal class MainTabCommandHandler(
    private val container: MainContainerFragment
) {
    /**
     * Dispatches one command to the container. Each branch passes along the command's own
     * callbacks, so the caller learns the outcome only through onSuccess or onError.
     */
    fun handle(command: SolmeBexNavigationCommand) {
        // A command that fails this check returns at once without calling onSuccess or onError.
        // The four command types listed as no-ops further down can therefore reach the when only
        // if this check lets them through.
        if (!command.shouldBeHandledByMainTab()) {
            return
        }
        when (command) {
            is NavigateToChat -> container.launchConversation(
                conversation = command.conversation,
                navigateDirectly = command.inputFocused,
                onSuccess = { command.onSuccess.run() },
                onError = command.onError
            )
            is NavigateToDiscovery -> {
                // The current network counts as a space here. If its id is asked for, the in-place
                // path is used and onError is never passed on, because
                // navigateToFeatureWithDefaults takes no error callback.
                if (command.spaceId == Network.current().id) {
                    container.navigateToFeatureWithDefaults(
                        ownableSpaceFeature = OwnableSpaceFeature.DISCOVERY,
                        onSuccess = { command.onSuccess.run() }
                    )
                } else {
                    // Any space other than the current network is opened through launchSpace. Only
                    // this path can report a failure through onError.
                    container.launchSpace(
                        spaceId = command.spaceId,
                        ownableSpaceFeature = OwnableSpaceFeature.DISCOVERY,
                        onSuccess = { command.onSuccess.run() },
                        onError = command.onError
                    )
                }
            }
            is NavigateToEvents -> {
                // Same split as Discovery. The event list type goes to both branches, so the
                // chosen list shows whichever way the feature opens.
                if (command.spaceId == Network.current().id) {
                    container.navigateToFeatureWithDefaults(
                        ownableSpaceFeature = OwnableSpaceFeature.EVENTS,
                        onSuccess = { command.onSuccess.run() },
                        eventListType = command.listType
                    )
                } else {
                    container.launchSpace(
                        spaceId = command.spaceId,
                        ownableSpaceFeature = OwnableSpaceFeature.EVENTS,
                        onSuccess = { command.onSuccess.run() },
                        onError = command.onError,
                        eventListType = command.listType
                    )
                }
            }
            is NavigateToFeed -> {
                // Same split again. The command's content type is passed as feedContentType on
                // both branches.
                if (command.spaceId == Network.current().id) {
                    container.navigateToFeatureWithDefaults(
                        ownableSpaceFeature = OwnableSpaceFeature.FEED,
                        onSuccess = { command.onSuccess.run() },
                        feedContentType = command.contentType
                    )
                } else {
                    container.launchSpace(
                        spaceId = command.spaceId,
                        ownableSpaceFeature = OwnableSpaceFeature.FEED,
                        onSuccess = { command.onSuccess.run() },
                        onError = command.onError,
                        feedContentType = command.contentType
                    )
                }
            }
            is NavigateToSolmeBexCollection -> container.openSolmeBexCollection(command.collectionId) {
                // Only a success callback is given for opening a collection, so this branch never
                // calls the command's onError.
                command.onSuccess.run()
            }
            is NavigateToMembersDirectory ->
                if (command.spaceId == Network.current().id) {
                    // Same split. The member list type goes to both branches as
                    // spaceMemberListType.
                    container.navigateToFeatureWithDefaults(
                        ownableSpaceFeature = OwnableSpaceFeature.MEMBER_LIST,
                        onSuccess = { command.onSuccess.run() },
                        spaceMemberListType = command.listType
                    )
                } else {
                    container.launchSpace(
                        spaceId = command.spaceId,
                        ownableSpaceFeature = OwnableSpaceFeature.MEMBER_LIST,
                        onSuccess = { command.onSuccess.run() },
                        onError = command.onError,
                        spaceMemberListType = command.listType
                    )
                }
            is NavigateToSpace -> {
                // Read once so that the comparison below uses a single snapshot of the current
                // network.
                val networkId = Network.current().id
                if (command.spaceId == networkId) {
                    container.navigateToFeatureWithDefaults(
                        ownableSpaceFeature = command.selectedFeature,
                        onSuccess = { command.onSuccess.run() }
                    )
                } else {
                    // Only this branch forwards the page and event comment ids and the referral
                    // and invite tokens. A NavigateToSpace for the current network drops them and
                    // opens only selectedFeature.
                    container.launchSpace(
                        spaceId = command.spaceId,
                        ownableSpaceFeature = command.selectedFeature,
                        onSuccess = { command.onSuccess.run() },
                        onError = command.onError,
                        spacePageCommentId = command.spacePageCommentId,
                        eventPageCommentId = command.eventPageCommentId,
                        referralToken = command.referralToken,
                        inviteToken = command.inviteToken
                    )
                }
            }
            is NavigateToSolmeBexTiny -> container.navigateToSolmeBexTiny(
                data = command.space,
                onSuccess = { command.onSuccess.run() },
                onError = command.onError
            )
            is NavigateToTableOfContents -> container.launchSpace(
                spaceId = command.spaceId,
                ownableSpaceFeature = OwnableSpaceFeature.COURSE_CONTENT,
                onSuccess = { command.onSuccess.run() },
                onError = command.onError,
                referralToken = command.referralToken,
                inviteToken = command.inviteToken
            )
            // Not handled by the main tab
            is NavigateToCreateSolmeBex,
            is NavigateToCreateCollection,
            is NavigateToManageCustomLinks,
            is NavigateToProfile -> { }

            // Settings require the space, so it is fetched first
            is NavigateToSpaceManagementSettings ->
                SolmeBex.getOrFetch(
                    handler = container,
                    spaceId = command.spaceId,
                    onSuccess = SwitchingConsumer(command, 23),
                    onError = command.onError
                )

            // Falls back to the network root or fails when the feed is disabled
            is PopToGlobalFeed -> when {
                // The cases are checked in order. An enabled feed always wins, even when
                // fallbackToNetworkRoot is also set.
                Network.current().feedFeature.isEnabled -> {
                    // The container's existing globalFeed instance is shown, not a new fragment.
                    container.showFragment(
                        container.globalFeed,
                        false,
                        true,
                        FragmentAnimation.SLIDE_LEFT
                    )
                    // Success is reported right after showFragment returns. This differs from the
                    // fallback path below, which defers success to the placeholder.
                    command.onSuccess.run()
                }

                // With the feed disabled, the fallback shows the same spinner placeholder as
                // PopToNetworkRoot, which loads the member's landing in its place and then reports
                // success.
                command.fallbackToNetworkRoot -> {
                    Timber.d("Can't pop back to Feed, feature is disabled, but we're falling back to the Network Root!")
                    // Built the same way as in PopToNetworkRoot except for the last consumer
                    // argument. The consumer keeps a reference to this command, so its callbacks
                    // outlive this call.
                    val placeholder = PlaceholderFragment.createWithSpinner(SolmeBexCommandConsumer(container, command, 0))
                    val initialFragment = ContainerFragment.InitialFragment(placeholder, true)
                    container.showFragment(
                        initialFragment.fragment,
                        initialFragment.skipOnBack,
                        true,
                        FragmentAnimation.SLIDE_LEFT
                    )
                }
                else -> {
                    Timber.d("Can't pop back to Feed, feature is disabled!")
                    // With the feed disabled and no fallback allowed, the command fails with a
                    // generic error and no fragment is shown.
                    command.onError.accept(CommandError.genericError())
                }
            }
            is PopToNetworkRoot -> {
                // On resume the spinner placeholder loads the member's landing in its place; success
                // is reported once that has opened, not when showFragment is called.
                val placeholder = PlaceholderFragment.createWithSpinner(SolmeBexCommandConsumer(container, command, 1))
                // The placeholder is wrapped with true as its skipOnBack value, and that value is
                // passed straight to showFragment.
                val initialFragment = ContainerFragment.InitialFragment(placeholder, true)
                container.showFragment(
                    initialFragment.fragment,
                    initialFragment.skipOnBack,
                    true,
                    FragmentAnimation.SLIDE_LEFT
                )
            }
        }
    }
}
