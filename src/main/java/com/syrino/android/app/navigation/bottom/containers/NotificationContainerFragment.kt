package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.notifications.screens.NotificationFragment

/**
 * Container fragment of the notifications tab; it starts on the notification list.
 */
@NavigationType(NotificationNavigation::class)
class NotificationContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment = InitialFragment(NotificationFragment.create())
}
