package com.syrino.android.app.navigation

/**
 * Marks a screen shown while there is no network yet (onboarding, network search): showing it
 * leaves the current space as it was.
 */
interface EmptyNetworkContext
