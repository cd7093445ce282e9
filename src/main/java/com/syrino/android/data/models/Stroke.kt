package com.syrino.android.data.models

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import java.io.Serializable

/**
 * An outline around a view: its width (a dimension resource) and colour. An empty stroke (no
 * colour) draws nothing.
 */
class Stroke private constructor(
    @DimenRes val widthRes: Int,
    val color: MNColor,
) : Serializable
{
    fun isEmpty(): Boolean = widthRes == 0 || color.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()

    companion object
    {
        @JvmStatic
        fun empty() = Stroke(0, MNColor.EMPTY)

        @JvmStatic
        fun createDefaultWidth(color: MNColor) = Stroke(R.dimen.stroke_default, color)

        @JvmStatic
        fun create(@DimenRes widthRes: Int, color: MNColor) = Stroke(widthRes, color)
    }
}

/**
 * A missing stroke counts as empty.
 */
fun Stroke?.isNotEmpty(): Boolean = this != null && !isEmpty()
