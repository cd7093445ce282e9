/*
 * Wraps callbacks so that only the first call runs while a `locked` flag is set, and every wrapper
 * made by one instance shares that flag, so triggering any of them blocks all of them. The
 * debounced wrappers set the flag, schedule its reset after unlockDelay milliseconds through
 * AppUtil.runAfterDelay, then run the callback. The lockable wrappers set the flag but hand the
 * callback an MNAction, and the delayed reset only starts when that action is invoked.
 */
package com.syrino.android.app.callbacks

import com.syrino.android.app.managers.AppUtil

/**
 * A mechanism for debouncing rapid user actions.  Generally the idea here is to prevent users from
 * double-tapping some action.
 */
class MNDebouncer(
    private val unlockDelay: Long = 1_000L,
)
{
    /**
     * True suppresses every wrapper from this instance; writing false unlocks at once without
     * waiting for the delay.
     */
    var locked = false

    fun scheduleUnlock()
    {
        // Schedules nothing while unlocked; each call queues its own reset, so the earliest
        // pending one clears the flag.
        if (locked) AppUtil.runAfterDelay(unlockDelay) { locked = false }
    }

    fun debouncedAction(callback: () -> Unit) = MNAction {
        if (!locked)
        {
            // The flag is set before the callback runs, so a call that re-enters a wrapper from
            // inside the callback is ignored.
            locked = true
            scheduleUnlock()
            callback()
        }
    }

    fun <T1, T2> debouncedBiConsumer(callback: (T1, T2) -> Unit) = MNBiConsumer<T1, T2> { arg1, arg2 ->
        if (!locked)
        {
            locked = true
            scheduleUnlock()
            callback(arg1, arg2)
        }
    }

    fun <T> debouncedConsumer(callback: (T) -> Unit) = MNConsumer<T> {
        if (!locked)
        {
            locked = true
            scheduleUnlock()
            callback(it)
        }
    }

    /**
     * Returns a plain Kotlin function rather than an MN callback type, guarded the same way.
     */
    fun <T> debouncedLambda(callback: (T) -> Unit) = { it: T ->
        if (!locked)
        {
            locked = true
            scheduleUnlock()
            callback(it)
        }
    }

    fun <T1, T2, T3, T4> debouncedQuadConsumer(callback: (T1, T2, T3, T4) -> Unit) = MNQuadConsumer<T1, T2, T3, T4> { arg1, arg2, arg3, arg4 ->
        if (!locked)
        {
            locked = true
            scheduleUnlock()
            callback(arg1, arg2, arg3, arg4)
        }
    }

    fun <T1, T2, T3> debouncedTriConsumer(callback: (T1, T2, T3) -> Unit) = MNTriConsumer<T1, T2, T3> { arg1, arg2, arg3 ->
        if (!locked)
        {
            locked = true
            scheduleUnlock()
            callback(arg1, arg2, arg3)
        }
    }

    fun lockableAction(callback: (MNAction) -> Unit) = MNAction {
        if (!locked)
        {
            locked = true
            // The flag stays set until the callback invokes this action; it then clears
            // unlockDelay later (1,000 ms by default). If the action is never invoked, every
            // wrapper on this instance stays locked.
            callback(MNAction { scheduleUnlock() })
        }
    }

    fun <T1, T2> lockableBiConsumer(callback: (T1, T2, MNAction) -> Unit) = MNBiConsumer<T1, T2> { arg1, arg2 ->
        if (!locked)
        {
            locked = true
            callback(arg1, arg2, MNAction { scheduleUnlock() })
        }
    }

    fun <T> lockableConsumer(callback: (T, MNAction) -> Unit) = MNConsumer<T> {
        if (!locked)
        {
            locked = true
            callback(it, MNAction { scheduleUnlock() })
        }
    }

    fun <T1, T2, T3, T4> lockableQuadConsumer(callback: (T1, T2, T3, T4, MNAction) -> Unit) = MNQuadConsumer<T1, T2, T3, T4> { arg1, arg2, arg3, arg4 ->
        if (!locked)
        {
            locked = true
            callback(arg1, arg2, arg3, arg4, MNAction { scheduleUnlock() })
        }
    }

    fun <T1, T2, T3> lockableTriConsumer(callback: (T1, T2, T3, MNAction) -> Unit) = MNTriConsumer<T1, T2, T3> { arg1, arg2, arg3 ->
        if (!locked)
        {
            locked = true
            callback(arg1, arg2, arg3, MNAction { scheduleUnlock() })
        }
    }
}
