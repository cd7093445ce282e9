/*
 * Supplies the drawer's ViewPager2 pages, chosen from the current network's MOBILE_HOME_NAV flag.
 * getDrawerPages caches the list and rebuilds it whenever the flag no longer matches whether
 * navigationPage is listed, so flag changes show on the next query. With the flag off the list is
 * navigationPage alone; with it on, or with no current network, it is empty.
 */
package com.syrino.android.features.drawer

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.utils.LazyVar
import com.syrino.android.features.drawer.constants.DrawerPage
import com.syrino.android.features.drawer.pages.BasePageFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment
import com.syrino.android.features.drawer.pages.SwitcherPageFragment

class DrawerHostAdapter(host: DrawerHostFragment) : FragmentStateAdapter(host) {
    private val switcherPage by lazy { SwitcherPageFragment(host) }
    val navigationPage by lazy { NavigationDrawerFragment(host) }
    private var solmeBexDrawer: List<BasePageFragment> by LazyVar {
        mutableListOf<BasePageFragment>()
    }

    override fun getItemCount() = getDrawerPages().size

    /**
     * Each page instance's hashCode is its view type; positions outside the list give 0.
     */
    override fun getItemViewType(position: Int): Int {
        return getDrawerPages().getOrNull(position)?.hashCode() ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        return getDrawerPages().getOrNull(position)
            ?: if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
                switcherPage
            } else {
                navigationPage
            }
    }

    private fun getDrawerPages(): List<BasePageFragment> {
        if (!Network.hasCurrent()) return emptyList()

        val isEnabled = Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)
        // The cache is stale if the flag is on but navigationPage is listed, or off and not
        // listed; the first call, starting from an empty list, thus builds it when the flag is
        // off.
        if ((isEnabled && solmeBexDrawer.contains(navigationPage))
            || (!isEnabled && !solmeBexDrawer.contains(navigationPage))
        ) {
            solmeBexDrawer = buildList {
                if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
                    add(navigationPage)
                }
            }
        }

        return solmeBexDrawer
    }

    /**
     * The list never holds switcherPage, so the flag decides: on gives SWITCHER_MENU, off gives
     * NETWORK_MENU.
     */
    fun getDrawerPage(position: Int) = when (getDrawerPages().getOrNull(position)?.hashCode() ?: 0) {
        switcherPage.hashCode() -> DrawerPage.SWITCHER_MENU
        else -> {
            when(Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) {
                true -> DrawerPage.SWITCHER_MENU
                false -> DrawerPage.NETWORK_MENU
            }
        }
    }

    fun getPagePosition(page: DrawerPage) = when (page) {
        DrawerPage.SWITCHER_MENU, DrawerPage.NETWORK_MENU -> 0
    }

    fun getItem(position: Int): BasePageFragment? = getDrawerPages().getOrNull(position)

    companion object
}
