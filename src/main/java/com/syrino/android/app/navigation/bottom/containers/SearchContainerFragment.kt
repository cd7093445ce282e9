package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.features.search.screens.SearchFragment

/**
 * Container fragment of the search tab; it starts on a search of the current network.
 */
@NavigationType(SearchNavigation::class)
class SearchContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment = InitialFragment(SearchFragment.create(Network.current().id))
}
