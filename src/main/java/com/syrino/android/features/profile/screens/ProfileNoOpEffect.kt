package com.syrino.android.features.profile.screens

/**
 * Suspend action that does nothing.
 */
fun profileNoOpEffect(): suspend () -> Unit = {}
