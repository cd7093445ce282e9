package com.syrino.android.ui.fragments.constants

/**
 * Which activity a fragment must be shown in: the main activity, the live activity, or none in
 * particular (popups, which go wherever they are opened).
 */
enum class ScreenContext
{
    NONE,
    MAIN,
    LIVE,
}
