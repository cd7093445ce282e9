package com.syrino.android.app.callbacks

/** A callback that takes two values and answers with a result; the result type comes first. */
fun interface MNBiResponder<out R, in T1, in T2>
{
    fun accept(t1: T1, t2: T2): R
}
