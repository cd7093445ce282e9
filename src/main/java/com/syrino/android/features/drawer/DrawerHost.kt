package com.syrino.android.features.drawer

import com.syrino.android.features.drawer.constants.DrawerPage

/**
 * What the drawer pages need from the fragment hosting them.
 */
interface DrawerHost {
    val drawerWidth: Int

    fun closeDrawer()

    fun switchToPage(page: DrawerPage)
}
