package com.syrino.android.models.utils

import java.util.Collections

/**
 * A list safe to change from several threads: every call is made under the list's lock, and
 * iterating is done over a [snapshotOf] copy (or while holding [lockOf]).
 */
class SafeConcurrentList<T> private constructor(
    private val backing: MutableList<T>,
) : MutableList<T> by backing {
    constructor() : this(Collections.synchronizedList(ArrayList<T>()))

    companion object {
        /** The lock every change of the list is made under. */
        @JvmStatic
        fun lockOf(list: SafeConcurrentList<*>): Any = list.backing

        /** A copy of the list's current content, safe to iterate while others change the list. */
        @JvmStatic
        fun <T> snapshotOf(list: SafeConcurrentList<T>): List<T> = synchronized(list.backing) { ArrayList(list.backing) }
    }
}
