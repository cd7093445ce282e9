package com.syrino.android.features.profile.screens

/**
 * Suspending action that does nothing.
 */
val idle: suspend () -> Unit = { }
