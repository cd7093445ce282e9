package com.syrino.android.features.profile.screens

/**
 * Suspending action that does nothing.
 */
val noOpSuspendAction: suspend () -> Unit = { }
