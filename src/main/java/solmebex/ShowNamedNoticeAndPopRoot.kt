/*
 * Shows a neutral toast with the generic member access error, formatted with the primary space's
 * name, then sends PopToNetworkRoot on the fragment's navigation bus.
 */
package solmebex

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.models.utils.ToastUtil

class ShowNamedNoticeAndPopRoot (
    val flexFragment: SolmeBexFragment
) {
    suspend fun invoke() {
        ToastUtil.showNeutral(
            MNString.fromStringRes(
                R.string.generic_member_access_error_named,
                flexFragment.primarySpaceContext.name
            )
        )

        // The space name is read for the toast before the pop command is sent, and as a suspend
        // function invoke must be called from a coroutine.
        flexFragment.navigationBus.send(
            PopToNetworkRoot()
        )
    }
}
