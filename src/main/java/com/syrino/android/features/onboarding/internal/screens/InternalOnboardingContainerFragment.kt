package com.syrino.android.features.onboarding.internal.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Hosts the internal onboarding screens in a full-screen popup; the active strategy's screen
 * changes decide which child fragment is shown.
 */
class InternalOnboardingContainerFragment : MBFragment(), OnBackInterceptListener {

    /** Collects the screens of the current strategy; replaced whenever the strategy changes. */
    var strategyJob: Job? = null

    private var containerView: FrameLayout? = null

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            // A fixed id (as the external container's): a screen kept while a popup covered this one finds it again
            id = R.id.container
            containerView = this
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewLifecycleOwner.lifecycleScope.launch {
            InternalOnboarding.navigator.currentStrategyFlow.collect { strategy ->
                strategyJob?.cancel()
                strategyJob = viewLifecycleOwner.lifecycleScope.launch {
                    strategy.currentScreen.collect { (screen, transition) ->
                        if (screen != InternalOnboardingScreen.NONE) setCurrentFragment(screen, transition)
                    }
                }
            }
        }
    }

    fun setCurrentFragment(screen: InternalOnboardingScreen, transition: ScreenTransition) {
        val container = containerView ?: return
        val transaction = childFragmentManager.beginTransaction()
        AnimationHelper.setFragmentAnimation(
            transaction,
            when (transition) {
                ScreenTransition.FORWARD -> FragmentAnimation.SLIDE_RIGHT
                ScreenTransition.BACKWARD -> FragmentAnimation.SLIDE_LEFT
                ScreenTransition.REPLACE -> FragmentAnimation.FADE
            }
        )
        transaction.replace(container.id, screen.createScreenInstance())
        transaction.commitAllowingStateLoss()
    }

    /** Back goes through the current strategy; returns true when it was handled here. */
    override fun onBackPressed(): Boolean {
        val strategy = InternalOnboarding.navigator.currentStrategy
        if (!strategy.canGoBack()) return false
        strategy.goBack()
        return true
    }
}
