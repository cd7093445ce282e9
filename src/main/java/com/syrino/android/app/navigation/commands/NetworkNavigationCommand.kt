package com.syrino.android.app.navigation.commands

/**
 * Marks a navigation command that leads to a screen of the current network (a network-wide
 * screen rather than one inside a space).
 */
interface NetworkNavigationCommand
