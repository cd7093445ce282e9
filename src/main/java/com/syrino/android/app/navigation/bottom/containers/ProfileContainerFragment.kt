package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.profile.screens.YourProfileFragment

/**
 * Container fragment of the profile tab; it starts on the user's own profile.
 */
@NavigationType(ProfileNavigation::class)
class ProfileContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment = InitialFragment(YourProfileFragment())
}
