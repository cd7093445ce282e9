package com.syrino.android.app.navigation.commands

/**
 * A navigation command that can lead into a space (SolmeBex). A command that answers true to
 * [shouldBeHandledByMainTab] is carried out by the main tab's container instead of on top of the
 * current tab.
 */
interface SolmeBexNavigationCommand {
    fun shouldBeHandledByMainTab(): Boolean
}
