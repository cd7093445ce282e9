package com.syrino.android.models.utils

/**
 * A map that keeps at most [maxSize] entries: adding one more drops the oldest.
 */
class FixedSizeHashMap<K, V> @JvmOverloads constructor(
    private val maxSize: Int = DEFAULT_MAX_SIZE,
) : LinkedHashMap<K, V>() {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > maxSize

    companion object {
        const val DEFAULT_MAX_SIZE = 100
    }
}
