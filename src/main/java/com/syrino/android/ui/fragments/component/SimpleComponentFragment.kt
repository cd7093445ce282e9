package com.syrino.android.ui.fragments.component

/**
 * A component screen with only the plain layout of FullComponentFragment, for small dialogs and
 * popups whose content fits in the body.
 */
abstract class SimpleComponentFragment : FullComponentFragment()
