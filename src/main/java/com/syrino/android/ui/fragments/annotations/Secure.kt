package com.syrino.android.ui.fragments.annotations

/**
 * Marks a fragment whose screen must not be captured (screenshots and the recent-apps preview are
 * blocked while it shows).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Secure
