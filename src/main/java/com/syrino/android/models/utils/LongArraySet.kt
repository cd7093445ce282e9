package com.syrino.android.models.utils

/**
 * A set of ids (Longs), kept in insertion order.
 */
class LongArraySet @JvmOverloads constructor(initialCapacity: Int = 16) : LinkedHashSet<Long>(initialCapacity) {
    companion object {
        /** A set of the non-null ids of the collection. */
        @JvmStatic
        fun newLongArraySet(ids: Collection<Long?>): LongArraySet =
            LongArraySet(ids.size).apply { ids.forEach { if (it != null) add(it) } }

        @JvmStatic
        fun newLongArraySet(ids: LongArray): LongArraySet =
            LongArraySet(ids.size).apply { ids.forEach { add(it) } }

        @JvmStatic
        fun newLongArraySetWithCapacity(capacity: Int): LongArraySet = LongArraySet(capacity)
    }
}
