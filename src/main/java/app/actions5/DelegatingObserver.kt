/*
 * Wraps one of several function types as a LiveData Observer, storing in i which constructor was
 * used so that onChanged and getFunctionDelegate can cast back to that type. Equality and hashing
 * go through the wrapped function.
 */
package app.actions5

import androidx.lifecycle.Observer
import app.bindings.ComponentActionLambda
import handlers.ObservedValueHandler
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter
import observers.ObservedValueCallback

// Adapts a function object to an Observer; i tells which kind of function is held
class DelegatingObserver private constructor(@JvmField val i: Int, @JvmField val function: Function<*>) : Observer<Any?>, FunctionAdapter {

    constructor(function: ObservedValueHandler) : this(3, function)
    constructor(function: ObservedValueCallback) : this(6, function)
    constructor(function: androidx.lifecycle.i_2) : this(4, function)
    /**
     * The Byte and Char parameters only select an overload and are not stored. They give tags 1
     * and 2, against 0 for the plain constructor, and all three wrap a ComponentActionLambda.
     */
    constructor(function: ComponentActionLambda, b: Byte) : this(1, function)
    constructor(function: ComponentActionLambda, c: Char) : this(2, function)
    constructor(function: ComponentActionLambda) : this(0, function)
    constructor(function: Function1<*, *>) : this(5, function)

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (i) {
            3-> (function as ObservedValueHandler).invoke(value)
            4-> (function as androidx.lifecycle.i_2).invoke(value)
            5-> (function as Function1<Any?,*>).invoke(value)
            1-> (function as ComponentActionLambda).invoke(value)
            2-> (function as ComponentActionLambda).invoke(value)
            0-> (function as ComponentActionLambda).invoke(value)
            else-> (function as ObservedValueCallback).invoke(value)
        }
    }

    override fun getFunctionDelegate(): Function<*> = when (i) {
        3 -> function as ObservedValueHandler
        4 -> function as androidx.lifecycle.i_2
        5 -> function as Function1<*,*>
        2 -> function as ComponentActionLambda
        0 -> function as ComponentActionLambda
        1 -> function as ComponentActionLambda
        else -> function as ObservedValueCallback
    }

    /**
     * Matches any Observer that is also a FunctionAdapter with an equal delegate, so a fresh
     * wrapper around the same function equals the registered one. hashCode uses the same function
     * to stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()

    override fun hashCode(): Int = function.hashCode()
}
