/*
 * Ties a local broadcast receiver to the lifecycle it observes: it registers in onResume and
 * unregisters in onPause, or in onStart and onStop when unsubscribeInOnStop is true. The last
 * registration is kept in receiver and handed back when unregistering. Incoming extras go to
 * onBroadcastReceived only while handler.isAdded is true.
 */
package com.syrino.android.legacy

import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.fragments.MBFragment

/**
 * Wrapper class around a LocalBroadcastReceiver to make the Broadcast receiver
 * live cycle automatic
 */
@Deprecated("Please use Event Bus. Beep Beep")
open class BroadcastObserver @JvmOverloads constructor(
    val handler: MBFragment,
    val broadcastName: String,
    private val unsubscribeInOnStop: Boolean = false,
    val onBroadcastReceived: MNConsumer<Bundle>
) : DefaultLifecycleObserver
{
    // Registration returned by registerLocalReceiver; null until the first register callback runs.
    private var receiver: BroadcastReceiver? = null

    override fun onPause(owner: LifecycleOwner)
    {
        // Each flag value enables one matched pair of callbacks, so every registration has exactly
        // one unregister.
        if (!unsubscribeInOnStop) {
            BroadcastUtil.unregisterLocalReceiver(handler, receiver)
        }
    }

    override fun onResume(owner: LifecycleOwner)
    {
        if (!unsubscribeInOnStop) {
            receiver = BroadcastUtil.registerLocalReceiver(
                handler,
                broadcastName,
                ::onReceive
            )
        }
    }

    override fun onStart(owner: LifecycleOwner)
    {
        if (unsubscribeInOnStop) {
            receiver = BroadcastUtil.registerLocalReceiver(
                handler,
                broadcastName,
                ::onReceive
            )
        }
    }

    override fun onStop(owner: LifecycleOwner)
    {
        if (unsubscribeInOnStop) {
            BroadcastUtil.unregisterLocalReceiver(handler, receiver)
        }
    }

    private fun onReceive(extras: Bundle) {
        // Broadcasts that arrive while handler.isAdded is false are dropped silently.
        if (handler.isAdded) {
            onBroadcastReceived.accept(extras)
        }
    }

    fun getDebugString(): String =
        "{$this: '${handler.fragmentTag}', '$broadcastName'}"
}
