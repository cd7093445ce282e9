package com.syrino.android.features.drawer.constants

/**
 * The pages of the drawer host: the network switcher and the current network's menu.
 */
enum class DrawerPage {
    SWITCHER_MENU,
    NETWORK_MENU;

    /** The page's name as logged when the host switches to it. */
    val debugName: String get() = name
}
