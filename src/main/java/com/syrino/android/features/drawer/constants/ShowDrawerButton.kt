package com.syrino.android.features.drawer.constants

/**
 * Marks a fragment whose toolbar shows the button that opens the navigation drawer.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ShowDrawerButton
