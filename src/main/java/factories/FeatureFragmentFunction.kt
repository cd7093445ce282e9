package factories

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment

/**
 * Shows a network feature in the main container: kind 10 the events screen opened on the given
 * tab (upcoming when none), kind 11 the member list opened on the given list type.
 */
class FeatureFragmentFunction(
    private val argument: Any?,
    private val container: MainContainerFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            10 -> container.showFragment(
                EventsFragment.create(Network.current(), (argument as String?) ?: "upcoming")
            )
            else -> container.showFragment(
                SpaceMembersFragment.create(Network.current(), argument as SpaceMembersFragment.MemberListType?)
            )
        }
    }
}
