/*
 * Tests toStringArray on the list a, b, c, for the whole list and for a range with an inclusive
 * start and an exclusive end.
 */
package strings

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class StringArrayListTest {

    private val list = StringArrayList().apply { add("a"); add("b"); add("c") }

    @Test
    fun wholeListIsCopiedToAnArrayInOrder() {
        assertArrayEquals(arrayOf("a", "b", "c"), list.toStringArray())
    }

    @Test
    fun rangeCopyTakesFromStartUpToEndAndLeavesSlotsPastTheListNull() {
        assertArrayEquals(arrayOf("b"), list.toStringArray(1, 2))
        // End 4, past size 3, gives a three-slot array whose extra slot is null.
        assertArrayEquals(arrayOf("b", "c", null), list.toStringArray(1, 4))
        assertThrows(NegativeArraySizeException::class.java) { list.toStringArray(2, 1) }
    }
}
