/*
 * Keeps an in-memory set of member IDs reported online and a weak list of listeners.
 * updateFromRealtime first changes the set and then posts the same payload to each listener on the
 * UI thread, so the set is already current when a callback runs. isMemberOnline reads the set
 * directly, and clear empties both the set and the listeners.
 */
package com.syrino.android.app.realtime

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.data.json.PresenceData
import com.syrino.android.models.utils.WeakList

/**
 * Central registry for members' online status, updated through [updateFromRealtime]
 * and queryable from anywhere in the app via [isMemberOnline].
 */
object Presence
{
    private val onlineMemberIds = mutableSetOf<Long>()
    private val callbacks = WeakList<MNConsumer<PresenceData>>()

    @JvmStatic
    fun clear()
    {
        onlineMemberIds.clear()
        callbacks.clear()
    }

    @JvmStatic
    fun isMemberOnline(memberId: Long): Boolean =
        onlineMemberIds.contains(memberId)

    @JvmStatic
    fun registerCallback(handler: MNConsumer<PresenceData>)
    {
        callbacks.add(handler)
        callbacks.prune()
    }

    @JvmStatic
    fun unregisterAllCallbacks()
    {
        callbacks.clear()
    }

    @JvmStatic
    fun unregisterCallback(handler: MNConsumer<PresenceData>)
    {
        callbacks.remove(handler)
        callbacks.prune()
    }

    @JvmStatic
    fun updateFromRealtime(payload: PresenceData)
    {
        // A repeated online or offline report leaves the set unchanged, but the listeners are
        // still notified.
        if (payload.isOnline) {
            onlineMemberIds.add(payload.id)
        } else {
            onlineMemberIds.remove(payload.id)
        }

        callbacks.getValidAndPrune().forEach { callback ->
            AppUtil.runOnUiThread { callback.accept(payload) }
        }
    }
}
