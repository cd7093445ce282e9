/*
 * Hosts the drawer's ViewPager2 and keeps its selected page in line with the current network's
 * MOBILE_HOME_NAV flag and onboarding state. onViewCreated sets the adapter, registers the page
 * callback, selects NETWORK_MENU and listens for drawer open and close events on the main
 * activity. refreshDrawer2, run on resume, on view updates and when the drawer closes, re-queries
 * the adapter and then either switches page or refreshes the current one. Selecting a page moves
 * the main container and then refreshes the visible page.
 */
package com.syrino.android.features.drawer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.databinding.DrawerFragmentBinding
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.ui.fragments.MBFragment

import timber.log.Timber

class DrawerHostFragment : MBFragment(), DrawerHost, DisableSpaceContext {
    private lateinit var adapter: DrawerHostAdapter
    /**
     * Binding is made anew from the current view on each access, so it works only while the view
     * exists.
     */
    private val binding get() = DrawerFragmentBinding.bind(requireView())
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Only an open drawer showing the switcher slides the main container out; every other
            // case slides it back in.
            when (MBApplication.mainActivity.isDrawerOpen()) {
                true -> when (adapter.getDrawerPage(position)) {
                    DrawerPage.SWITCHER_MENU -> MBApplication.mainActivity.slideOutContainer()
                    else -> MBApplication.mainActivity.slideInContainer()
                }
                false -> MBApplication.mainActivity.slideInContainer()
            }

            refreshPage()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.drawer_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the root clickable so taps on empty drawer area are consumed here instead of
        // passing through.
        view.setOnClickListener { }

        // The adapter must be set before the callback and switchToPage, which read its items.
        adapter = DrawerHostAdapter(this).also {
            binding.container.adapter = it
        }

        binding.container.registerOnPageChangeCallback(pageChangeCallback)
        // With no pages, switchToPage does nothing, so this selects position 0 only when the
        // adapter has items.
        switchToPage(DrawerPage.NETWORK_MENU)

        MBApplication.mainActivity.addDrawerEventListener(object : MainActivity.DrawerEventListener {
            override fun onDrawerOpened() {
                AppUtil.hideKeyboard()
                // The visible drawer page repaints the status bar on open; on close the current
                // main fragment does the same.
                adapter.getItem(binding.container.currentItem)?.paintStatusBarIfNeeded()
                Timber.d("Drawer Opened")
            }

            override fun onDrawerClosed() {
                Timber.d("Drawer Closed")
                refreshDrawer2()
                FragmentNavigator.getCurrentFragment()?.paintStatusBarIfNeeded()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        refreshDrawer2()
    }

    override fun onDestroyView() {
        // Unregistered while the view still exists, because binding calls requireView.
        binding.container.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
    }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)
        refreshDrawer2()
    }

    fun refreshDrawer2() {
        Timber.d("Refreshing Drawer")

        // Notifying first lets the adapter rebuild its pages for the current flag before the
        // checks below read them.
        adapter.notifyDataSetChanged()

        // Active onboarding forces the switcher menu and skips the page checks.
        if (ExternalOnboarding.isActive) {
            Timber.d("Onboarding is Active. Switching to Network Switcher Menu")
            switchToPage(DrawerPage.SWITCHER_MENU)
            return
        }

        val currentFragment = adapter.getItem(binding.container.currentItem)
        // A missing page, or one whose context is invalid, is checked against the flag; a valid
        // page goes straight to refreshPage.
        if (currentFragment == null
            || !currentFragment.isContextValid()
        ) {
            when (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
                true -> {
                    // With the flag on, only a SwitcherPageFragment is acceptable; otherwise
                    // switching returns early, leaving the refresh to switchToPage or page
                    // selection.
                    if (currentFragment is SwitcherPageFragment) {
                        //valid setup no adjustments needed
                    } else {
                        Timber.d("Context Invalid. Switching to Network Switcher Menu")
                        switchToPage(DrawerPage.SWITCHER_MENU)
                        return
                    }
                }
                false -> {
                    // With the flag off, only a NavigationDrawerFragment is acceptable.
                    if (currentFragment is NavigationDrawerFragment) {
                        //valid setup no adjustments needed
                    } else {
                        Timber.d("Context Invalid. Switching to Network Menu")
                        switchToPage(DrawerPage.NETWORK_MENU)
                        return
                    }
                }
            }
        }

        // Reached when the page is valid or already of the expected type.
        refreshPage()
    }

    fun refreshPage() {
        val currentFragment = adapter.getItem(binding.container.currentItem)
        Timber.d("Refreshing Page: %s", currentFragment)
        // Does nothing when the adapter has no page at the current position.
        currentFragment?.updateViewWhenReady()
    }

    override fun closeDrawer() {
        Timber.d("Close Drawer Requested")
        MBApplication.mainActivity.closeDrawer(true)
        // The container may have been slid out for the switcher page, so it is brought back as the
        // drawer closes.
        MBApplication.mainActivity.slideInContainer()
    }

    override val drawerWidth: Int
        get() = binding.container.width

    override fun switchToPage(page: DrawerPage) {
        Timber.d("Switch To Page: %s", page.debugName)
        // With an empty adapter nothing is selected or refreshed.
        if (adapter.itemCount > 0) {
            val drawerPage = adapter.getDrawerPage(binding.container.currentItem)
            // Since both pages map to position 0, this is true whenever position 0 is current.
            val isSamePage = page == drawerPage || adapter.getPagePosition(page) == binding.container.currentItem
            binding.container.currentItem = adapter.getPagePosition(page)
            // Staying on the same page fires no page-selected callback, so refresh directly
            if (isSamePage) refreshPage()
        }
    }
}
