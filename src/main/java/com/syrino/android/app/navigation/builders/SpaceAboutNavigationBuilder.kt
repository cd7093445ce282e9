/*
 * Opens the about screen for a space: a plan about page when the space is gated or paid, the user
 * is not a member and it has a single suggested plan, otherwise a network or SolmeBex about
 * fragment. The inherited go() shows the optional spinner and calls loadDependenciesAndLaunch,
 * which first resolves the space and then calls launchAboutPage. The space is resolved from
 * spaceId when it is not valid, and SolmeBex course data is fetched first when needed. Every path
 * ends in onSuccess or onFailure, which close the spinner, so all with-setters must be called
 * before go().
 */
package com.syrino.android.app.navigation.builders

import android.content.Intent
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.simpleName
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.payments.PlanAboutLauncher
import timber.log.Timber

class SpaceAboutNavigationBuilder: NavigationBuilder<SpaceAboutNavigationBuilder>()
{
    var space: Space = Space.EMPTY
    /**
     * Only read when space is not valid; with the -1 default it is still compared against the
     * current network's ID and otherwise passed to Space.getOrFetch.
     */
    private var spaceId: Long = -1L
    private var dismissListener: MNConsumer<Intent>? = null
    private var scrolledToBottom: Boolean = false
    private var forceSkipPlanAboutPage = false
    private var bundledProductMode = false
    /**
     * Sends course-data errors through onFailure, so a custom error handler or the error dialog
     * runs and the spinner closes.
     */
    private val defaultErrorHandler = MNConsumer<CommandError> { error -> onFailure(error) }

    fun withBundledProductMode(withLiteVersion: Boolean): SpaceAboutNavigationBuilder
    {
        bundledProductMode = withLiteVersion
        return this
    }

    fun withDismissListener(onDismiss: MNConsumer<Intent>): SpaceAboutNavigationBuilder
    {
        dismissListener = onDismiss
        return this
    }

    fun withForceSkipPlanAboutPage(withForceSkipPlanAbout: Boolean): SpaceAboutNavigationBuilder
    {
        forceSkipPlanAboutPage = withForceSkipPlanAbout
        return this
    }

    fun withScrolledToBottom(scrolledToBottom: Boolean): SpaceAboutNavigationBuilder
    {
        this.scrolledToBottom = scrolledToBottom
        return this
    }

    fun withSpace(space: Space): SpaceAboutNavigationBuilder
    {
        this.space = space
        return this
    }

    fun withSpaceId(spaceId: Long): SpaceAboutNavigationBuilder
    {
        this.spaceId = spaceId
        return this
    }

    private fun launchAboutPage()
    {
        // space is a mutable property, so binding it to a local lets the is-branches smart-cast
        // it; the EMPTY singletons are matched by equality before any type branch.
        when(val currentSpace = space)
        {
            Space.EMPTY,
            NonOwnableSpace.EMPTY,
            LiveSpace.EMPTY -> {
                Timber.d("Unsupported Space type: ${currentSpace.simpleName()}")
                onFailure(CommandError.genericError())
            }

            is OwnableSpace -> {
                // The feature flag only switches the paywall test between isAccessGated and
                // isPaid; the other four conditions are identical. Example: with the flag on, a
                // paid space that is not access-gated shows the about fragment rather than the
                // plan page.
                val showPlanAboutPage = if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
                    !forceSkipPlanAboutPage
                            && currentSpace.isAccessGated
                            && !currentSpace.isMember
                            && currentSpace.hasSuggestedPlan()
                            && !currentSpace.isSuggestedPlanBundleTypeMultiple
                } else {
                    !forceSkipPlanAboutPage
                            && currentSpace.isPaid
                            && !currentSpace.isMember
                            && currentSpace.hasSuggestedPlan()
                            && !currentSpace.isSuggestedPlanBundleTypeMultiple
                }

                if (showPlanAboutPage) {
                    // The plan launcher reports its own outcome, so onSuccess or onFailure is
                    // called from its handlers; a null dismiss Intent is replaced by an empty one
                    // before reaching dismissListener.
                    PlanAboutLauncher.forBundle(currentSpace.suggestedPlan.bundleId)
                        .withScrolledToBottom(scrolledToBottom)
                        .withDismissHandler { dismissListener?.accept(it ?: Intent()) }
                        .withSuccessHandler { onSuccess() }
                        .withErrorHandler { onFailure(it) }
                        .go()
                } else {
                    when (currentSpace)
                    {
                        is Network -> {
                            FragmentNavigator.showFragment(
                                AboutNetworkFragment.create(bundledProductMode, scrolledToBottom),
                                dismissListener = { dismissListener?.accept(it ?: Intent()) })
                            // Called right after the fragment is requested, so success means the
                            // screen was shown, not that it was dismissed.
                            onSuccess()
                        }

                        is SolmeBex -> {
                            FragmentNavigator.showFragment(
                                AboutSolmeBexFragment.create(
                                    currentSpace,
                                    bundledProductMode,
                                    scrolledToBottom),
                                dismissListener = { dismissListener?.accept(it ?: Intent()) })
                            onSuccess()
                        }

                        // Defaults
                        SolmeBex.EMPTY,
                        OwnableSpace.EMPTY,
                        Network.EMPTY -> {
                            // Unsupported ownable EMPTY values are logged and still reported as
                            // success, unlike the outer unsupported branches, which fail.
                            Timber.w("Unknown or unsupported Space Type: %s", currentSpace.type)
                            onSuccess()
                        }
                    }
                }
            }
            is LiveSpace,
            is Segment -> {
                // Live spaces and segments have no about page here and fail with a generic error.
                Timber.d("Unsupported Space type: ${currentSpace.simpleName()}")
                onFailure(CommandError.genericError())
            }
        }
    }

    override fun loadDependenciesAndLaunch()
    {
        if (space.isNotValid)
        {
            if (spaceId == Network.current().id)
            {
                // The current network is built locally with Network.intermediate instead of being
                // fetched.
                space = Network.intermediate(true)
                launchAboutPage()
            }
            else
            {
                // The fetched space is stored before launching, so launchAboutPage sees it; a
                // fetched SolmeBex skips the course-data step in the else branch below.
                val action = MNAction { launchAboutPage() }

                // Load the space first, then launch with it
                Space.getOrFetch(
                    MBApplication.mainActivity,
                    spaceId,
                    null,
                    null,
                    { fetchedSpace ->
                        space = fetchedSpace
                        action.run()
                    },
                    { error -> onFailure(error) }
                )
            }
        }
        else
        {

            // as? yields null for other types, so the == true test is false for them and they
            // launch directly.
            val solmeBex = space as? SolmeBex
            if (solmeBex?.hasCourse == true)
            {
                val action = MNAction { launchAboutPage() }

                // Course data must be loaded before the SolmeBex fragment is created; on failure
                // launchAboutPage is never called.
                solmeBex.courseFeature.fetchSupplementalCourseData(
                    MBApplication.mainActivity,
                    { action.run() },
                    defaultErrorHandler
                )
            }
            else
                launchAboutPage()
        }
    }
}
