package com.syrino.android.features.drawer.components.quickcreate

/**
 * What the drawer's quick-create menu can create: a collection or a space.
 */
enum class QuickCreateItemType {
    Collection,
    SolmeBex,
}
