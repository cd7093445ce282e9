/*
 * Stores a forest as a flat list in preorder, where each node is followed directly by its
 * descendants and records its parent and its number of direct children. Index-based methods rely
 * on this layout, so insertions and removals must keep each parent's childrenCount in step with
 * the list. Roots come from add or insert, and children from addChild or insertChild.
 */
package com.syrino.android.models.utils

import com.syrino.android.extensions.appendWithNewLine
import timber.log.Timber

class ListTree<T>: Iterable<T>
{
    private var nodes: ArrayList<TreeNode<T>> = arrayListOf()

    // ----- Public Methods -------------------------------------------------------------------- //

    fun add(value: T): Int
    {
        nodes.add(TreeNode(value, null))
        return size-1
    }

    fun addChild(parentIndex: Int, value: T)
    {
        // Example: a root at 0 with two leaf children at 1 and 2 gives subtreeEnd(0) = 3, so the
        // new child lands at 3 as the last child.
        val childIndex = subtreeEnd(parentIndex)
        nodes[parentIndex].childrenCount++
        nodes.add(childIndex,
            TreeNode(value, nodes[parentIndex]))
    }

    fun addAll(other: ListTree<T>) { nodes.addAll(other.nodes) }

    fun clear() = nodes.clear()

    /**
     * Clears all children below the parent, but leaves the parent untouched
     */
    fun clearChildren(parentIndex: Int)
    {
        //Basic test to see if we can exit early
        if (nodes[parentIndex].childrenCount <= 0) return
        val childIndex = parentIndex+1

        // Each child's subtree is cleared recursively before the range is cut.
        for (i in childIndex until childIndex + nodes[parentIndex].childrenCount)
        {
            if (nodes[i].childrenCount > 0)
            {
                clearChildren(i)
            }
        }
        // Grandchildren were removed above, so exactly childrenCount entries, the direct children,
        // remain right after the parent.
        nodes.subList(childIndex,
                nodes[parentIndex].childrenCount + childIndex).clear()
        nodes[parentIndex].childrenCount = 0
    }

    fun convertToChildIndex(index: Int) : Int
    {
        // A root returns its own list index. For a child, the walk starts just after the parent,
        // steps over each earlier sibling by its childrenCount plus one, and counts the steps.
        val parent = nodes[index].parent ?: return index
        var nodeIndex: Int = nodes.indexOf(parent) + 1
        var childIndex = 0
        while (nodes[nodeIndex] != nodes[index] && nodeIndex < nodes.size)
        {
            nodeIndex += nodes[nodeIndex].childrenCount + 1
            childIndex++
        }
        return childIndex
    }

    fun get(index: Int) = nodes[index].value

    fun get(parentIndex: Int, childIndex: Int) : T
    {
        // The offset lands on the child only while earlier siblings have no children of their own.
        return nodes[parentIndex + 1 + childIndex].value
    }

    fun getChildrenCount(parentIndex: Int) : Int
    {
        return nodes[parentIndex].childrenCount
    }

    fun getLastChildIndex(parentIndex: Int) : Int
    {
        // Returns -1 when the parent has no children.
        return getChildrenCount(parentIndex) - 1
    }

    fun insert(index: Int, value: T) : Int
    {
        if (index >= size)
        {
            return add(value)
        }
        // Example: for [root, child, child], insert(2, x) walks back to index 0, puts x before
        // that root and returns 0. When index holds a root, the new root goes just before it.
        var updatedIndex = index
        if (nodes[updatedIndex].parent != null)
        {
            while (updatedIndex > 0 && nodes[updatedIndex].parent != null)
            {
                updatedIndex--
            }
            nodes.add(updatedIndex, TreeNode(value, null))
        }
        else
        {
            nodes.add(updatedIndex, TreeNode(value, null))
        }
        return updatedIndex
    }

    fun insertChild(parentIndex: Int, childIndex: Int, value: T)
    {
        nodes[parentIndex].childrenCount++
        nodes.add(parentIndex + 1 + childIndex,
            TreeNode(value, nodes[parentIndex]))
    }

    override fun iterator(): Iterator<T> = object: Iterator<T>
    {
        private var counter = 0
        override fun hasNext(): Boolean = counter < size
        override fun next(): T = get(counter++)
    }

    fun removeAt(index: Int)
    {
        // Descendants go first, so the removeAt below takes the node itself.
        if (nodes[index].childrenCount > 0)
        {
            removeSubtree(index)
        }
        nodes.removeAt(index)
    }

    fun set(index: Int, value: T)
    {
        nodes[index].value = value
    }

    fun set(parentIndex: Int, childIndex: Int, value: T)
    {
        nodes[parentIndex + 1 + childIndex].value = value
    }

    val size: Int
        get() = nodes.size

    override fun toString(): String
    {
        val builder = StringBuilder()
        for (node in nodes)
        {
            var indent = 0
            var parent: TreeNode<T>? = node.parent
            while (parent != null)
            {
                indent++
                parent = parent.parent
            }
            val spaces = " ".repeat(indent * 4)
            builder.appendWithNewLine(spaces + node)
        }
        return builder.toString()
    }

    fun removeChild(parentIndex: Int, childIndex: Int)
    {
        // An out-of-range parent is logged rather than thrown, and a parent with no children
        // leaves the list untouched.
        if (parentIndex in nodes.indices)
        {
            if (nodes[parentIndex].childrenCount > 0)
            {
                val i = parentIndex + 1 + childIndex
                nodes.removeAt(i)
                nodes[parentIndex].childrenCount -= 1
            }
        }
        else
        {
            Timber.e("parentIndex out of bounds, index: $parentIndex, tree size: ${nodes.size}")
        }
    }

    // ----- Private Methods ------------------------------------------------------------------- //

    private fun subtreeEnd(index: Int): Int
    {
        // Jumps past each direct child's whole subtree in turn, so end finishes one past the last
        // descendant of index.
        var end = index + 1
        repeat(nodes[index].childrenCount) { end = subtreeEnd(end) }
        return end
    }

    private fun removeSubtree(index: Int)
    {
        //Remove all children
        if (nodes[index].childrenCount > 0)
        {
            removeSubtree(index+1)
        }
        val subtreeList = nodes.subList(index,
            index + nodes[index].childrenCount)
        subtreeList.clear()
    }
}

/**
 * One entry of a [ListTree]: its value, its fixed parent link, and the number of direct children,
 * which the tree keeps up to date.
 */
private class TreeNode<T>(var value: T, val parent: TreeNode<T>?) {
    var childrenCount: Int = 0

    override fun toString(): String =
        "ListTreeNode { hasParent: ${parent != null}, childrenCount: $childrenCount, value: $value }"
}
