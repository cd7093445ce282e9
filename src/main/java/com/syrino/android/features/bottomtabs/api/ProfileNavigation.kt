package com.syrino.android.features.bottomtabs.api

/**
 * Marks a fragment as belonging to the profile tab: the bottom bar shows that tab as selected
 * while the fragment is on screen.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ProfileNavigation
