package com.syrino.android.features.drawer.pages

import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A page of the drawer host (network switcher, network menu); [drawerHost] lets it close the
 * drawer or switch pages.
 */
abstract class BasePageFragment(val drawerHost: DrawerHost) : FullComponentFragment(), DisableSpaceContext {

    /** Whether the page's content still fits the current network; the host rebuilds it if not. */
    open fun isContextValid(): Boolean = true
}
