/*
 * Shows the unnamed generic member access error as a neutral toast, then sends PopToNetworkRoot on
 * the fragment's navigation bus, reading nothing from the space context.
 */
package solmebex

import com.syrino.android.R
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.flexspaces.fragments.SolmeBexFragment
import com.syrino.android.models.utils.ToastUtil

class ShowNoticeAndPopRoot (
    val flexFragment: SolmeBexFragment
) {
    suspend fun invoke() {
        ToastUtil.showNeutral(
            R.string.generic_member_access_error
        )

        flexFragment.navigationBus.send(
            PopToNetworkRoot()
        )
    }
}
