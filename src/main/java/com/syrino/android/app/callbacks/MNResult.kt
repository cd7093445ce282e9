package com.syrino.android.app.callbacks

/** A callback that takes nothing and returns a value. */
fun interface MNResult<out R>
{
    fun run(): R
}
