package com.syrino.android.app.navigation

/**
 * Marks a screen that belongs to no space (settings, pickers, dialogs): showing it leaves the
 * current space as it was.
 */
interface DisableSpaceContext
