/*
 * Property delegate that gives a component its typed view binding. At construction it registers
 * with the component to bind each attached view, and reads throw until a binding exists.
 */
package com.syrino.android.ui.components.todo.base

import android.view.View
import androidx.viewbinding.ViewBinding
import com.syrino.android.extensions.simpleName
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoComponentViewBinding<B : ViewBinding>(
    component: BaseComponent<*, *>,
    bind: (View) -> B
) : ReadWriteProperty<BaseComponent<*, *>, B>
{
    private var viewBinding: ViewBinding? = null

    /** The current binding (null before the first attach); set it to hand the delegate a binding made elsewhere. */
    var binding: ViewBinding?
        get() = viewBinding
        set(value) { viewBinding = value }

    init
    {
        // Each time the listener fires, a new binding replaces the old one, so a re-created view
        // never keeps stale references.
        component.addViewAttachedListener { viewBinding = bind(it) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: BaseComponent<*, *>, property: KProperty<*>): B
    {
        // as? B also throws when the binding property was given a binding of another type.
        return viewBinding as? B
            ?: throw NullPointerException("Tried to access ${thisRef.simpleName()}'s ViewBinding outside of its normal lifecycle!")
    }

    override fun setValue(thisRef: BaseComponent<*, *>, property: KProperty<*>, value: B)
    {
        viewBinding = value
    }
}
