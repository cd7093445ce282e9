package com.syrino.android.app.callbacks

/** A callback that takes three values and answers with a result; the result type comes first. */
fun interface MNTriResponder<out R, in T1, in T2, in T3>
{
    fun accept(t1: T1, t2: T2, t3: T3): R
}
