/*
 * Exposes the elements of a ScatterSetWrapper's set as a lazy Sequence. It reads the metadata
 * words directly and yields each element whose slot is full. Each metadata Long holds eight
 * one-byte slot markers, read low byte first.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.scatter

import androidx.compose.runtime.collection.ScatterSetWrapper

internal class ScatterSetSequence(
    val wrapper: ScatterSetWrapper<*>
) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = iterator {
        val scatterSet = wrapper.set
        val elements = scatterSet.elements
        val metadata = scatterSet.metadata
        // With fewer than two metadata words, lastIndex is negative and nothing is yielded.
        val lastIndex = metadata.size - 2
        if (lastIndex >= 0) {
            var index = 0
            while (true) {
                val value = metadata[index]
                // Skip metadata groups in which no slot is full
                if (value.inv() shl 7 and value and -9187201950435737472L != -9187201950435737472L) {
                    var hashVal = value
                    var slotIndex = 0
                    // This gives 8 for groups before lastIndex and 7 at lastIndex, where index -
                    // lastIndex is 0, its inverse is -1, and ushr 31 gives 1.
                    val iterationLimit = 8 - (index - lastIndex).inv().ushr(31)
                    for (i in 0 until iterationLimit) {
                        // A control byte below 0x80 marks a full slot
                        if (hashVal and 255L < 128) {
                            // Group 2, slot 5 maps to element index 2*8+5 = 21.
                            yield(elements[index shl 3 or slotIndex])
                        }
                        slotIndex++
                        hashVal = hashVal shr 8
                    }
                    // Only the group at lastIndex has a limit below 8, so the walk ends there.
                    if (iterationLimit != 8) {
                        break
                    }
                }
                if (index == lastIndex) {
                    break
                }
                index++
            }
        }
    }.iterator()
}
