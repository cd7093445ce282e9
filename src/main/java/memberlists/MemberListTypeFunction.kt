package memberlists

import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.MBFragment

/**
 * The network's member list is already shown: it only switches to the requested list type, if
 * one was given.
 */
class MemberListTypeFunction(
    private val type: SpaceMembersFragment.MemberListType?,
    private val kind: Int
) : (MBFragment) -> Unit {
    override fun invoke(fragment: MBFragment) {
        if (type != null) {
            (fragment as? SpaceMembersFragment)?.switchToTab(type)
        }
    }
}
