package com.syrino.android.features.payments.screens

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.about.screens.AboutNetworkFragment
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.members.screens.GeneralMembersListFragment

/**
 * What the rows of a plan's about page open (external onboarding): a space of the plan shows
 * its about page (the light version, for people who are not members yet), "see more" lists all
 * products of the plan, and the hosts row lists the hosts and moderators of the space.
 */
object PlanAboutActions {

    fun showSpace(fragment: ExternalPlanAboutFragment, network: Network) {
        FragmentNavigator.showFragment(AboutNetworkFragment.create(showLiteVersion = true, scrolledToBottom = false))
    }

    fun showSpace(product: OwnableSpace) {
        when (product) {
            is SolmeBex -> FragmentNavigator.showFragment(AboutSolmeBexFragment.create(product, showLiteVersion = true))
            is Network -> FragmentNavigator.showFragment(AboutNetworkFragment.create(showLiteVersion = true, scrolledToBottom = false))
            else -> Unit
        }
    }

    fun showAllProducts(fragment: BaseAboutPlanFragment<*>) {
        FragmentNavigator.showFragment(ProductListPopup.forBundle(fragment.bundle, fragment.selectedPlan))
    }

    fun showHosts(fragment: BaseAboutPlanFragment<*>) {
        FragmentNavigator.showFragment(
            GeneralMembersListFragment.forBundleMembersFiltered(
                fragment.resolveString(R.string.members_action_hosts),
                fragment.space.id,
                MemberQueryOptions.create("hosts_moderators"),
            )
        )
    }

    /** The chat row of the plan page tells what the space offers; it lists who hosts that chat. */
    fun showChat(fragment: BaseAboutPlanFragment<*>) = showHosts(fragment)
}
