package util

object MapFactory {
    // A read-only map of the given pairs, in their order.
    @JvmStatic
    fun <K, V> mapOf(vararg pairs: Pair<K, V>): Map<K, V> = kotlin.collections.mapOf(*pairs)
}
