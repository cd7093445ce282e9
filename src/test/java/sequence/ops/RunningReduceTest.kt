/*
 * Tests the app's runningReduce and runningReduceIndexed on sequences. They are imported under
 * aliases to keep them apart from the standard library's functions of the same names.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sequence.ops

import org.junit.Assert.assertEquals
import sequence.ops.runningReduce as appRunningReduce
import sequence.ops.runningReduceIndexed as appRunningReduceIndexed
import org.junit.Test

class RunningReduceTest {

    @Test
    fun firstElementIsEmittedThenEachAccumulationWithItsIndex() {
        // 1 is emitted as is; index 1 adds 2 giving 3, index 2 keeps 3, index 3 adds 4 giving 7,
        // and index 4 keeps 7.
        val sumEveryTwo = sequenceOf(1, 2, 3, 4, 5).appRunningReduceIndexed { index, acc: Int, i ->
            if (index % 2 != 0) acc + i else acc
        }
        assertEquals(listOf(1, 3, 3, 7, 7), sumEveryTwo.toList())
        assertEquals(emptyList<Int>(), emptySequence<Int>().appRunningReduceIndexed { _, a: Int, b -> a + b }.toList())
    }

    @Test
    fun runningReduceCombinesEachPairOfAdjacentElements() {
        // Sums of adjacent pairs, not running totals (which would be 3, 6, 10, 15); a single
        // element yields nothing.
        assertEquals(listOf(3, 5, 7, 9), sequenceOf(1, 2, 3, 4, 5).appRunningReduce { acc: Int, i -> acc + i }.toList())
        assertEquals(emptyList<Int>(), sequenceOf(1).appRunningReduce { acc: Int, i -> acc + i }.toList())
    }
}
