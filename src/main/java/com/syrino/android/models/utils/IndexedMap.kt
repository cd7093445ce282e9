/*
 * Keeps values by key while also letting callers reach them by insertion position: map holds the
 * pairs and keys holds the order.
 */
package com.syrino.android.models.utils

class IndexedMap<K, V> : Iterable<V>
{
    private val map = mutableMapOf<K, V>()
    private val keys = mutableListOf<K>()

    // ----- Public Methods -------------------------------------------------------------------- //

    operator fun get(key: K) : V? = map[key]

    operator fun get(index: Int) : V? = map[keys[index]]

    override operator fun iterator(): Iterator<V> = map.values.iterator()

    operator fun set(key: K, value: V) = put(key, value)

    operator fun set(index: Int, value: V) = set(keys[index], value)

    fun contains(key: K) : Boolean = map.containsKey(key)

    fun indexAtKey(key: K) : Int = keys.indexOf(key)

    fun remove(key: K)
    {
        map.remove(key)
        // Keys after the removed one shift down by one index.
        keys.remove(key)
    }

    fun put(key: K, value: V)
    {
        // Replacing an existing key keeps its position; only new keys are appended.
        if (!map.containsKey(key))
        {
            keys.add(key)
        }
        map[key] = value
    }

    fun keyAtIndex(index: Int) : K? = keys[index]

    val size: Int
        get() = map.size
}
