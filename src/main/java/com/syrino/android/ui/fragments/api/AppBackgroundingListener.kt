package com.syrino.android.ui.fragments.api

/**
 * A fragment that wants to know when the app goes to the background and comes back (see
 * AppBackgroundingObserver); duration is how long it was away, in milliseconds.
 */
interface AppBackgroundingListener
{
    fun onAppBackgrounded() {}

    fun onAppResumed(duration: Long)
}
