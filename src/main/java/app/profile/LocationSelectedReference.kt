package app.profile

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.location.screens.LocationDrilldownFragment
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

/**
 * Location row of the profile editor (kind 10): opens the location drilldown for a result and
 * remembers its request id, as the model's own location-edit handler does.
 */
class LocationSelectedReference(
    private val viewModel: ProfileEditFragmentModel,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        viewModel.locationRequestId = FragmentNavigator.showFragmentForResult(LocationDrilldownFragment())
    }
}
