/*
 * Handles taps in the network switcher in one of two modes, chosen by the order of the constructor
 * parameters. In mode 0 it marks the tapped menu item busy and then either closes the drawer or
 * switches the app to the network, passing a MultiplexConsumer that holds the item and the
 * fragment. In mode 1 it asks for confirmation in a small dialog before switching, and uses the
 * fragment's pendingRefresh flag to keep a second dialog from opening.
 */
package app.drawer2

import actions.ActionDispatcher2
import app.dispatch4.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.fragments.MultiplexConsumer
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable

internal class NetworkSwitcherConsumer : MNConsumer<Any>, Serializable {
    /**
     * Set only by the constructors: 1 when the network comes first and 0 when the fragment comes
     * first; any value other than 0 takes the dialog branch.
     */
    private val mode: Int
    private val network: Network
    private val fragment: SwitcherPageFragment

    constructor(network: Network, fragment: SwitcherPageFragment) {
        mode = 1
        this.network = network
        this.fragment = fragment
    }

    constructor(fragment: SwitcherPageFragment, network: Network) {
        mode = 0
        this.network = network
        this.fragment = fragment
    }

    override fun acceptThrows(obj: Any) {
        when (mode) {
            0 -> {
                val component = obj as MenuItemModel
                component.markBusy()
                val dataTag = component.dataTag as Long?
                val currentId = Network.current().id
                // A missing tag, or one that differs from the current network id, triggers a
                // switch; for example, tag 7 with current id 3 switches, while tag 7 with current
                // id 7 only closes the drawer.
                if (dataTag == null || dataTag != currentId) {
                    val activity = MBApplication.getMainActivity()
                    App.switchToNetwork(
                        activity, network.id,
                        MultiplexConsumer(component, fragment, 18)
                    )
                } else {
                    fragment.drawerHost.closeDrawer()
                }
            }
            else -> {
                val menuItem = obj as MenuItemComponent
                if (network.id != Network.current().id && !fragment.pendingRefresh) {
                    // Set before the dialog shows, so further taps are ignored while it is
                    // pending.
                    fragment.pendingRefresh = true
                    SmallDialogBuilder()
                        .withTitle(
                            MNString.fromStringRes(
                                R.string.switching_to_network,
                                network.name
                            )
                        )
                        .withSubtitle(
                            MNString.fromStringRes(R.string.message_refreshing_contents)
                        )
                        .withGutters(
                            ActionWithTitle(
                                R.string.go_back,
                                SwitchAction(fragment, 21)
                            ),
                            ActionWithTitle(
                                R.string.continue_,
                                ActionDispatcher2(fragment, network, 22, menuItem)
                            )
                        )
                        .show()
                }
            }
        }
    }
}
