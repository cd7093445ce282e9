/*
 * Hosts the external onboarding flow in a single child container, whose fragment is replaced each
 * time ExternalOnboarding.navigator emits a screen change. Collection starts in onViewCreated,
 * after onCreateView has bound the layout that setCurrentFragment needs. Back presses go first to
 * the main activity's drawer, then to the navigator's current strategy, and the activity is
 * finished when no history is left. Drawer state is tracked through listener callbacks registered
 * on resume and removed on stop, and disableDrawer is called on each resume.
 */
package com.syrino.android.features.onboarding.external.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.managers.Config
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.ScreenTransition
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.databinding.ContainerExternalOnboardingBinding
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.annotations.Secure
import com.syrino.android.ui.utils.AnimationHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

@SingleInstanceNavigation
class ExternalOnboardingContainerFragment : MBFragment(),
    OnBackInterceptListener,
    MainActivity.DrawerEventListener,
    DisableSpaceContext {
    private lateinit var binding: ContainerExternalOnboardingBinding
    var onboardingJob: Job? = null

    /**
     * Only the drawer callbacks set this, so it is current only while this fragment is registered
     * as a listener.
     */
    private var drawerOpen = false

    fun setCurrentFragment(screen: ExternalOnboardingScreen, transition: ScreenTransition) {
        val transaction = childFragmentManager.beginTransaction()
        // A fresh fragment instance is made on every change; nothing is reused from an earlier
        // visit to the same screen.
        val fragment = screen.createScreenInstance()
        AnimationHelper.setFragmentAnimation(transaction, transition.animation)
        transaction.replace(binding.container.id, fragment)
        // This allows the commit after state has been saved, so a change arriving then does not
        // throw, though it may be lost on restore.
        transaction.commitAllowingStateLoss()

        // Screens marked @Secure block screenshots outside debug builds
        if (!Config.isDebug()) {
            // The flag lives on the activity window and outlasts a single screen, so it must be
            // cleared explicitly for every screen without the annotation. In debug builds it is
            // left as it was.
            if (fragment.hasAnnotation(Secure::class.java)) {
                activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE,
                )
                Timber.d("FLAG_SECURE set on window")
            } else {
                activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
                Timber.d("FLAG_SECURE cleared on window")
            }
        }
    }

    /**
     * Returns true when the press was handled here. The cases are checked in order, so an open
     * drawer wins: with the drawer open and history present, only the drawer closes.
     */
    override fun onBackPressed(): Boolean {
        val navigator = ExternalOnboarding.navigator
        return when {
            drawerOpen -> {
                MBApplication.getMainActivity().closeDrawer(true)
                true
            }

            navigator.hasNavigationHistory -> when {
                navigator.currentStrategy.canGoBack() -> {
                    navigator.currentStrategy.goBack()
                    true
                }

                // When the current strategy cannot go back but the one before it is ABORT, the
                // current strategy is popped instead.
                navigator.previousStrategy === ExternalOnboardingStrategy.ABORT -> {
                    navigator.popCurrentStrategy()
                    true
                }

                else -> false
            }

            else -> {
                // With no navigation history the main activity is finished, and false is still
                // returned.
                MBApplication.getMainActivity().finish()
                false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.container_external_onboarding, container, false)
            .apply {
                // binding is set here, before onViewCreated starts collecting, because
                // setCurrentFragment reads binding.container.id.
                binding = ContainerExternalOnboardingBinding.bind(this)
            }
    }

    override fun onDrawerClosed() {
        drawerOpen = false
    }

    override fun onDrawerOpened() {
        drawerOpen = true
    }

    override fun onResume() {
        super.onResume()

        MBApplication.getMainActivity().disableDrawer()
        // The listener is added on every resume and removed in onStop.
        MBApplication.getMainActivity().addDrawerEventListener(this)
    }

    override fun onStop() {
        super.onStop()

        MBApplication.getMainActivity().removeDrawerEventListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // lifecycleScope belongs to the fragment, so collection ends when the fragment is
        // destroyed, not when its view is.
        lifecycleScope.launch {
            ExternalOnboarding.navigator.screenChanges.collect { (screen, transition) ->
                setCurrentFragment(screen, transition)
            }
        }
    }

}
