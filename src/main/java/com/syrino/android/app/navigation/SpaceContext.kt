package com.syrino.android.app.navigation

import androidx.fragment.app.Fragment
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace

/**
 * A screen that belongs to a space: its [primarySpaceContext] is the space the screen shows (the
 * current network unless the screen says otherwise). Showing the screen makes that space the
 * current space.
 */
interface SpaceContext {
    val primarySpaceContext: OwnableSpace
        get() = Network.current()

    companion object {
        /** The primary space of the fragment, or the current network for a fragment outside any space. */
        @JvmStatic
        fun getPrimarySpace(fragment: Fragment?): OwnableSpace =
            (fragment as? SpaceContext)?.primarySpaceContext ?: Network.current()

        /** The secondary space of the fragment (a segment, a live space), or an empty one. */
        @JvmStatic
        fun getSecondarySpace(fragment: Fragment?): NonOwnableSpace =
            (fragment as? DualSpaceContext)?.secondarySpaceContext ?: NonOwnableSpace.EMPTY

        /** The primary space of the screen under any dialogs. */
        @JvmStatic
        fun getPrimaryNonDialogSpace(): OwnableSpace = getPrimarySpace(FragmentNavigator.currentFragmentNonDialog)

        /** Whether the space is the primary or secondary space of the current screen. */
        @JvmStatic
        fun isSpaceInContext(spaceId: Long): Boolean {
            val fragment = FragmentNavigator.currentFragment
            return getPrimarySpace(fragment).id == spaceId || getSecondarySpace(fragment).id == spaceId
        }
    }
}
