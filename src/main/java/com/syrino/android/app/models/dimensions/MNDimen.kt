package com.syrino.android.app.models.dimensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes
import com.syrino.android.contexts.ContextResolver
import java.io.Serializable

/**
 * A size that resolves against a Context only when [get] is called: a dimension resource or a
 * fixed pixel value. [MATCH_PARENT] resolves to the layout-params constant; [EMPTY] means "no size
 * set" and resolves to 0.
 */
class MNDimen private constructor(
    private val type: Type,
    @DimenRes private val dimensionRes: Int = 0,
    private val pixels: Int = 0,
) : Serializable
{
    private enum class Type
    {
        EMPTY,
        RESOURCE,
        PIXELS,
    }

    fun isEmpty(): Boolean = type == Type.EMPTY

    fun isNotEmpty(): Boolean = !isEmpty()

    /** The size in pixels. */
    fun get(context: Context): Int = when (type)
    {
        Type.EMPTY -> 0
        Type.RESOURCE -> context.resources.getDimensionPixelSize(dimensionRes)
        Type.PIXELS -> pixels
    }

    fun get(view: View): Int = get(view.context)

    fun get(contextResolver: ContextResolver): Int = get(contextResolver.viewContext)

    override fun equals(other: Any?): Boolean =
        other is MNDimen && other.type == type && other.dimensionRes == dimensionRes && other.pixels == pixels

    override fun hashCode(): Int = (type.hashCode() * 31 + dimensionRes) * 31 + pixels

    companion object
    {
        @JvmField
        val EMPTY = MNDimen(Type.EMPTY)

        @JvmField
        val ZERO = MNDimen(Type.PIXELS, pixels = 0)

        @JvmField
        val MATCH_PARENT = MNDimen(Type.PIXELS, pixels = ViewGroup.LayoutParams.MATCH_PARENT)

        @JvmStatic
        fun fromDimensionRes(@DimenRes dimensionRes: Int) = MNDimen(Type.RESOURCE, dimensionRes = dimensionRes)

        /** A fixed size in pixels. */
        @JvmStatic
        fun fromDimension(pixels: Int) = MNDimen(Type.PIXELS, pixels = pixels)
    }
}
