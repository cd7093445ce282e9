package com.syrino.android.features.drawer.pages

/** Which network a drawer action is about: the current primary network. */
enum class OwnableSpaceLocation {
    CURRENT_PRIMARY,
}
