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

        /**
         * A copy of the list's current content, safe to iterate while others change the list; the
         * iteration counts as running until [finishIteration] hands the copy back.
         */
        @JvmStatic
        fun snapshotOf(list: SafeConcurrentList<*>): Array<Any?> = synchronized(list.backing) {
            list.iterationsInProgress++
            list.backing.toTypedArray<Any?>()
        }

        /** Ends an iteration over [snapshot], a copy [snapshotOf] gave out for [list]. */
        @JvmStatic
        fun finishIteration(list: SafeConcurrentList<*>, snapshot: Array<Any?>) {
            synchronized(list.backing) {
                if (list.iterationsInProgress > 0) list.iterationsInProgress--
            }
        }
    }

    /** How many snapshot iterations ([snapshotOf]) are running and not yet finished. */
    private var iterationsInProgress = 0

    /** Whether a snapshot iteration over the list is running. */
    val isIterating: Boolean
        get() = synchronized(backing) { iterationsInProgress > 0 }
}
