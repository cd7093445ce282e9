package com.syrino.android.ui.fragments

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.syrino.android.ui.fragments.api.AppBackgroundingListener

import timber.log.Timber

/**
 * `AppBackgroundingObserver` is a `DefaultLifecycleObserver` that listens to app foregrounding/backgrounding
 * events for any `MBFragment` that implements `AppBackgroundingListener`.
 *
 * @property fragment The fragment attempting to implement `AppBackgroundingListener`
 *
 * @see MBFragment
 * @see AppBackgroundingListener
 * @see DefaultLifecycleObserver
 *
 */
class AppBackgroundingObserver(val fragment: MBFragment) : DefaultLifecycleObserver {

    /**
     * Null until the first pause; onResume skips the callback while it is still null.
     */
    var backgroundedAt: Long? = null

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Fragments without the listener interface are ignored, so no timestamp is recorded for
        // them.
        if (fragment !is AppBackgroundingListener) return

        Timber.d("App Backgrounded at ${System.currentTimeMillis()}")
        backgroundedAt = System.currentTimeMillis()
        fragment.onAppBackgrounded()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (fragment !is AppBackgroundingListener) return

        // Elapsed ms since the last pause, e.g. paused at 1000 and resumed at 4500 gives 3500.
        val duration = backgroundedAt?.let { System.currentTimeMillis()-it } ?: return

        Timber.d(
            "App Resumed at ${System.currentTimeMillis()}, backgrounded for $duration ms"
        )

        fragment.onAppResumed(duration)
    }
}
