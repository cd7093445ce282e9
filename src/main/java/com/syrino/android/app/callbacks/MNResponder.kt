package com.syrino.android.app.callbacks

/** A callback that takes one value and answers with a result; the result type comes first. */
fun interface MNResponder<out R, in T>
{
    fun accept(t: T): R
}
