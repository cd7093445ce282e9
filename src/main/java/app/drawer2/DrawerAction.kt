package app.drawer2

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.pages.NavigationDrawerState
import com.syrino.android.features.invite.screens.InviteFragment

/**
 * Click of one quick link at the bottom of the drawer; [index] is the row: 4 settings, 5 invite
 * members, 6 network settings, 7 go live. The handlers are read when the row is tapped, so a handler
 * wired after the drawer was drawn is still used.
 */
internal class DrawerAction(
    private val drawerState: NavigationDrawerState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        when (index) {
            4 -> drawerState.personalSettingsClickHandler()
            5 -> InviteFragment.createForSpace(Network.current().id).show()
            6 -> drawerState.networkSettingsClickHandler()
            7 -> drawerState.goLiveNetworkClickHandler()
        }
    }
}
