package cache

/**
 * A small map kept in insertion order (or access order when [accessOrder] is true).
 */
class LinkedMapCache(initialCapacity: Int, loadFactor: Float, accessOrder: Boolean) :
    LinkedHashMap<Any?, Any?>(initialCapacity, loadFactor, accessOrder)
