package com.syrino.android.app.navigation

/**
 * Marks a screen that always belongs to the current network (its primary space is
 * Network.current(), the SpaceContext default).
 */
interface CurrentNetworkContext : SpaceContext
