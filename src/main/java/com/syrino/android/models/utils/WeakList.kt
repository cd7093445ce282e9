/*
 * Holds weak references, so the list never keeps its items alive; its mutating methods are
 * synchronized on the instance, and prune drops references whose items have been collected.
 */
package com.syrino.android.models.utils

import java.lang.ref.WeakReference

/**
 * Manages a list of weak references in a threadsafe way
 */
class WeakList<T>
{
    private val items: ArrayList<WeakReference<T>> = arrayListOf()

    val size: Int get() = items.size

    val isEmpty: Boolean get() = items.isEmpty()

    @Synchronized
    fun add(item: T)
    {
        items.add(WeakReference(item))
    }

    @Synchronized
    fun clear()
    {
        items.clear()
    }

    @Synchronized
    fun getValidAndPrune(): List<T>
    {
        val validList = ArrayList<T>()
        // Live items are collected before pruning, so the returned list holds strong references
        // and its items stay alive while the caller uses them.
        items.mapNotNull { it.get() }
            .also { validItems -> validList.addAll(validItems) }
        prune()
        return validList
    }

    @Synchronized
    fun prune()
    {
        items.removeAll { it.get() == null }
    }

    @Synchronized
    fun remove(item: T)
    {
        // Compares items with ==, which is equals, so every reference to an equal item is removed.
        items.removeAll { it.get() == item }
    }
}
