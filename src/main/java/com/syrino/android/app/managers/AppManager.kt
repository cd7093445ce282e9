package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator

/** Application-wide reloads, for screens that refresh everything (pull to refresh of the feed). */
object AppManager {

    /**
     * Reloads the app configuration, the current network and the user from the server (the
     * content itself is left to the screen); [onDone] runs once it finished, whether or not it
     * worked.
     */
    @JvmStatic
    fun reloadFromServer(onDone: () -> Unit) {
        App.refresh(
            FragmentNavigator.subscriptionHandler,
            MNConsumer { onDone() },
            refreshContent = false,
            refreshUser = true,
            refreshNetwork = true,
            refreshConfig = true
        )
    }
}
