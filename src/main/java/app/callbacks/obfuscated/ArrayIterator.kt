/*
 * Walks one of seven kinds of indexed source with a single cursor. Each constructor fixes kind and
 * source, hasNext compares index with the source's size, and next reads the element at index and
 * then advances it. Byte, int, long and short arrays yield unsigned values. At the end, the array
 * branches throw NoSuchElementException instead of advancing.
 */
package app.callbacks.obfuscated

import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.models.utils.ListTree
import java.util.NoSuchElementException

/**
 * Read-only iterator over an [IndexedMap], a [ListTree], an object array, a primitive array
 * (whose elements are returned as unsigned values) or an [AbstractList], selected by [kind].
 */
open class ArrayIterator : Iterator<Any?> {
    /**
     * Position of the next element to return. It starts at 0 and is moved only by next.
     */
    @JvmField
    var index = 0

    /**
     * Selects the source type: 0 is IndexedMap, 1 is ListTree, 2 is an object array, 3 to 6 are
     * byte, int, long and short arrays, and 7 is AbstractList. Both hasNext and next cast source
     * according to this value.
     */
    @JvmField
    val kind: Int

    @JvmField
    val source: Any?

    constructor(array: Array<*>) {
        kind = 2
        source = array
    }

    final override fun hasNext(): Boolean {
        return when (kind) {
            0 -> index < (source as IndexedMap<*, *>).size
            1 -> index < (source as ListTree<*>).size
            2 -> index < (source as Array<*>).size
            3 -> index < (source as ByteArray).size
            4 -> index < (source as IntArray).size
            5 -> index < (source as LongArray).size
            6 -> index < (source as ShortArray).size
            else -> index < (source as AbstractList<*>).size
        }
    }

    final override fun next(): Any? {
        return when (kind) {
            // The !! makes a null entry in the map throw instead of being returned.
            0 -> (source as IndexedMap<*, *>).get(index++)!!
            1 -> (source as ListTree<*>).get(index++)
            2 -> try {
                (source as Array<*>)[index++]
            } catch (e: ArrayIndexOutOfBoundsException) {
                // The index++ ran before the access failed, so stepping back keeps index equal to
                // the size. Later calls then fail the same way.
                index--
                throw NoSuchElementException(e.message)
            }
            // Bounds are checked before index moves, so a failed call leaves the cursor unchanged.
            // For example, a byte of -1 is returned as 255u.
            3 -> {
                val position = index
                val array = source as ByteArray
                if (position >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = position + 1
                array[position].toUByte()
            }
            4 -> {
                val position = index
                val array = source as IntArray
                if (position >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = position + 1
                // An int of -1 is returned as 4294967295u.
                array[position].toUInt()
            }
            5 -> {
                val position = index
                val array = source as LongArray
                if (position >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = position + 1
                array[position].toULong()
            }
            6 -> {
                val position = index
                val array = source as ShortArray
                if (position >= array.size) {
                    throw NoSuchElementException(index.toString())
                }
                index = position + 1
                array[position].toUShort()
            }
            else -> {
                // Checks bounds through hasNext, which casts source again by kind.
                if (!hasNext()) {
                    throw NoSuchElementException()
                }
                (source as AbstractList<*>).get(index++)
            }
        }
    }

    constructor(array: ByteArray) {
        kind = 3
        source = array
    }

    constructor(array: IntArray) {
        kind = 4
        source = array
    }

    constructor(array: LongArray) {
        kind = 5
        source = array
    }

    constructor(array: ShortArray) {
        kind = 6
        source = array
    }

    /**
     * The list may be null. In that case, the cast in hasNext or next fails on first use.
     */
    constructor(list: AbstractList<*>?) {
        kind = 7
        source = list
    }

    constructor(map: IndexedMap<*, *>) {
        kind = 0
        source = map
    }

    constructor(tree: ListTree<*>) {
        kind = 1
        source = tree
    }
}
