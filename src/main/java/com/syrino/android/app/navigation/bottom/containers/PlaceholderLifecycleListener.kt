/*
 * Waits for the given placeholder's view to be destroyed in the owner's child FragmentManager,
 * then unregisters itself and has LaunchManager handle any deferred intent or deep link.
 */
package com.syrino.android.app.navigation.bottom.containers

import app.securetext.FunctionReferenceAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.ui.screens.PlaceholderFragment

class PlaceholderLifecycleListener(val placeholderFragment: PlaceholderFragment,
    private val owner: MainContainerFragment) : FragmentManager.FragmentLifecycleCallbacks()
{
    override fun onFragmentViewDestroyed(fragmentManager: FragmentManager, fragment: Fragment)
    {
        if(fragment == placeholderFragment)
        {
            // Unregisters before the deep link call, so the handoff happens at most once.
            owner.childFragmentManager.unregisterFragmentLifecycleCallbacks(this)
            LaunchManager.handleDeferredIntentOrDeepLink(FunctionReferenceAdapter(owner, 14), false, true)
        }
    }
}
