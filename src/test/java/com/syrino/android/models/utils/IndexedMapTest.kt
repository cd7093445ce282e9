/*
 * Checks that IndexedMap keeps keys in first-insertion order even when a key is overwritten, and
 * that values can be read and written by key or by position.
 */
package com.syrino.android.models.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class IndexedMapTest {
    @Test
    fun entriesKeepTheirFirstPositionWhenOverwrittenAndCloseUpWhenRemoved() {
        val map = IndexedMap<String, Int>()
        map["a"] = 1
        map["b"] = 2
        map["c"] = 3
        map["a"] = 10
        assertEquals(listOf("a", "b", "c"), (0 until map.size).map { map.keyAtIndex(it) })
        assertEquals(10, map[0])

        map.remove("b")
        assertEquals(1, map.indexAtKey("c"))
        // After "b" is removed, "c" moves up to index 1, so this positional write lands on "c".
        map[1] = 30
        assertEquals(30, map["c"])
        assertEquals(-1, map.indexAtKey("b"))
    }
}
