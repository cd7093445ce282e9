/*
 * Holds a value that may be null in a serializable form; isPresent and the inline whenAbsent and
 * whenPresent helpers branch on nullness, and equality depends only on value.
 */
package com.syrino.android.app.callbacks

import java.io.Serializable

/**
 * A holder for nullable objects/primitives.
 */
data class MNOptional<T>(
    val value: T? = null
) : Serializable
{
    val isPresent
        get() = value != null

    override fun toString(): String = "MNOptional { $value }"

    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is MNOptional<*>) return false
        if (value != other.value) return false
        return true
    }

    // For an absent value this yields 0, matching equals across empty instances.
    override fun hashCode(): Int = value.hashCode()

    inline fun whenAbsent(block: () -> Unit)
    {
        if (value == null)
        {
            block()
        }
    }

    inline fun whenPresent(block: (T) -> Unit)
    {
        if (value != null)
        {
            block(value)
        }
    }
}
