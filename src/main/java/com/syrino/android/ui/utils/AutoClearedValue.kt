/*
 * A property delegate that holds a value tied to an MBFragment's view. The value can be set at any
 * time and is nulled when the view lifecycle in use reaches ON_DESTROY, so reading it between
 * views throws. The observers are registered in init on the fragment lifecycle.
 */
package com.syrino.android.ui.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.syrino.android.ui.fragments.MBFragment
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(val fragment: MBFragment) : ReadWriteProperty<MBFragment, T>
{
    private var value: T? = null

    /** Drops the value (when the view it belongs to is destroyed). */
    fun clear()
    {
        value = null
    }

    init
    {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // Each view lifecycle owner that is emitted gets its own destroy observer. A null
            // emission, meaning no view, is skipped by the safe calls.
            override fun onCreate(owner: LifecycleOwner) = fragment.viewLifecycleOwnerLiveData.observe(owner, Observer { viewLifecycleOwner ->
                // Here we can clear the reference during onDestroyView
                viewLifecycleOwner?.lifecycle?.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (event == Lifecycle.Event.ON_DESTROY) { value = null }
                    }
                })
            })
        })
    }

    override fun getValue(
        thisRef: MBFragment,
        property: KProperty<*>
    ): T = value ?: error("should never call auto-cleared-value get when it might not be available")

    override fun setValue(
        thisRef: MBFragment,
        property: KProperty<*>,
        value: T
    ) { this.value = value }
}
