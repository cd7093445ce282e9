/*
 * Checks that WeakList.remove drops every entry equal to the given item, not only the first, and
 * that getValidAndPrune returns the rest in insertion order.
 */
package com.syrino.android.models.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class WeakListTest {
    @Test
    fun removeDropsEveryEqualItemAndKeepsTheOthersInOrder() {
        val first = "presence-a"
        val second = "presence-b"
        val list = WeakList<String>()
        list.add(first)
        list.add(second)
        list.add(first)

        list.remove(first)

        assertEquals(listOf(second), list.getValidAndPrune())
        assertEquals(1, list.size)
    }
}
