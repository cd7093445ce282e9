package com.syrino.android.models.utils

/**
 * A tree whose nodes are found by key under their parent (e.g. a route tree: one node per path
 * segment). Each node may hold a value.
 */
class KeyedTree<T>(rootKey: String, rootValue: T?) {
    val root: Node<T> = Node(rootKey, rootValue, null)

    class Node<T>(val key: String, var value: T?, val parent: Node<T>?) {
        private val children = LinkedHashMap<String, Node<T>>()

        fun hasChild(key: String): Boolean = children.containsKey(key)

        fun hasAnyChild(vararg keys: String): Boolean = keys.any { children.containsKey(it) }

        fun getChild(key: String): Node<T>? = children[key]

        /** Adds (or replaces) the child under [key] and answers it. */
        fun putChild(key: String, value: T?): Node<T> = Node(key, value, this).also { children[key] = it }

        /** The keys among [keys] that this node has children for, in the order given. */
        fun findAnyChildrenKeys(vararg keys: String): List<String> = keys.filter { children.containsKey(it) }

        val childKeys: Set<String> get() = children.keys
    }
}
