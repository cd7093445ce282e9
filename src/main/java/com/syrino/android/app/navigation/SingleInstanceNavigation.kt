package com.syrino.android.app.navigation

/**
 * Marks a screen that appears at most once in a back stack: showing it again brings the existing
 * one back instead of stacking a second copy.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class SingleInstanceNavigation
