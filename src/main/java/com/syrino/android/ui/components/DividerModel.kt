package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Size of a divider and, when it draws one, its line color. A height of MATCH_PARENT with
 * fillsRemainingSpace makes the divider take the space left in its parent.
 */
class DividerModel : BaseComponentModel<DividerModel>()
{
    var height: MNDimen = MNDimen.ZERO
        @JvmName("assignHeight") set
    var width: MNDimen = MNDimen.MATCH_PARENT
    var lineColor: MNColor = MNColor.EMPTY
        private set
    /** Share of the space left in a LinearLayout parent (0: none, the divider keeps its height). */
    var weight: Float = 0f
        @JvmName("assignWeight") set
    var fillsRemainingSpace: Boolean
        get() = weight > 0f
        set(value) { weight = if (value) 1f else 0f }

    fun setWeight(weight: Float): DividerModel = apply { this.weight = weight }

    val hasLine: Boolean
        get() = lineColor != MNColor.EMPTY

    fun setHeight(height: MNDimen): DividerModel = apply { this.height = height }

    fun setHeight(@DimenRes heightRes: Int): DividerModel = setHeight(MNDimen.fromDimensionRes(heightRes))

    fun setWidth(width: MNDimen): DividerModel = apply { this.width = width }

    fun setWidth(@DimenRes widthRes: Int): DividerModel = setWidth(MNDimen.fromDimensionRes(widthRes))

    fun showLine(color: MNColor): DividerModel = apply { lineColor = color }

    fun hideLine(): DividerModel = apply { lineColor = MNColor.EMPTY }
}
