package app.navigation.actions2

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment

/**
 * Kinds 0 and 4 create, show and return a fragment. The other kinds show nothing and only return a
 * Boolean.
 */
class MainTabFunction(val container: MainContainerFragment, val kind: Int) :
    Function0<Any?> {
  override fun invoke(): Any? {
    when(kind) {
      0 -> {
        return DiscoveryFragment.forSpace(Network.current()).also { container.showFragment(it) }
      }
      // True unless the events screen of the current network is already shown
      1 -> {
        val primarySpaceContext = (container.currentChildFragment as? EventsFragment)?.primarySpaceContext
        // If no EventsFragment is the current child, the context is null and the result is true.
        return !(primarySpaceContext != null && primarySpaceContext.isCurrentNetwork())
      }
      // True unless the member list of the current network is already shown
      2 -> {
        val primarySpaceContext = (container.currentChildFragment as? SpaceMembersFragment)?.primarySpaceContext
        return !(primarySpaceContext != null && primarySpaceContext.isCurrentNetwork())
      }
      3 -> {
        // Unlike the other checks, this one has no network comparison: any GlobalFeedFragment
        // counts as already shown.
        return container.currentChildFragment !is GlobalFeedFragment
      }
      4 -> {
        return GlobalFeedFragment.create().also { container.showFragment(it) }
      }
      // True unless the discovery screen of the current network is already shown
      else -> {
        // Any kind outside 0 to 4 lands here.
        val primarySpaceContext = (container.currentChildFragment as? DiscoveryFragment)?.primarySpaceContext
        return !(primarySpaceContext != null && primarySpaceContext.isCurrentNetwork())
      }
    }
  }
}
