package com.syrino.android.ui.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Clears an AutoClearedValue when the lifecycle it observes (a fragment's view) is destroyed.
 */
class AutoClearedValueObserver(private val target: AutoClearedValue<*>) : DefaultLifecycleObserver
{
    override fun onDestroy(owner: LifecycleOwner)
    {
        target.clear()
    }
}
