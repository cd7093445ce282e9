package com.syrino.android.ui.components.containers

import android.graphics.Color
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Layout of a HorizontalSplitContainerComponent: the widths of its left, center and right columns
 * (WRAP_CONTENT or a weight), its background style and the dividers between columns.
 */
class HorizontalSplitContainerModel : BaseComponentModel<HorizontalSplitContainerModel>()
{
    enum class Style
    {
        NONE,
        CARD,
        CARD_TOP_ONLY,
    }

    var style: Style = Style.NONE
        @JvmName("assignStyle") set
    var backgroundColor: MNColor = MNColor.EMPTY
        @JvmName("assignBackgroundColor") set
    /** A color painted behind the right column (a resolved color int); see hasCustomRightComponentBgColor. */
    @ColorInt
    var customRightComponentBgColor: Int = Color.TRANSPARENT
        private set
    private var hasCustomRightColor = false
    var showDivider: Boolean = false
        @JvmName("assignShowDivider") set
    @DimenRes
    var dividerVerticalMarginRes: Int = R.dimen.spacing_10dp
    @DimenRes
    var internalPaddingRes: Int? = null
        @JvmName("assignInternalPaddingRes") set
    /** Height in pixels or a LayoutParams constant. */
    var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    var leftColumnWidth: Int = ConstraintSet.WRAP_CONTENT
        private set
    var centerColumnWidth: Int = ConstraintSet.WRAP_CONTENT
        private set
    var rightColumnWidth: Int = 1
        private set

    /** The column preset last chosen (see setColumnWidth). */
    var columnWidth: Int = 0
        @JvmName("assignColumnWidth") set(value)
        {
            field = value
            setColumnWidth(value)
        }

    /** The column preset (columnWidth) under the name the constraint builder reads. */
    val weight: Int get() = columnWidth

    val hasBackgroundColor: Boolean
        @JvmName("hasBackgroundColorValue")
        get() = backgroundColor != MNColor.EMPTY

    fun hasBackgroundColor(): Boolean = backgroundColor != MNColor.EMPTY

    fun hasCustomRightComponentBgColor(): Boolean = hasCustomRightColor

    fun setCustomRightComponentBgColor(@ColorInt color: Int): HorizontalSplitContainerModel = apply {
        customRightComponentBgColor = color
        hasCustomRightColor = true
    }

    fun clearCustomRightComponentBgColor(): HorizontalSplitContainerModel = apply {
        customRightComponentBgColor = Color.TRANSPARENT
        hasCustomRightColor = false
    }

    /** Padding around each column's component; null leaves the padding as it is. */
    fun setInternalPaddingRes(@DimenRes paddingRes: Int?): HorizontalSplitContainerModel = apply { internalPaddingRes = paddingRes }

    /**
     * Picks the column widths. 0: the left column wraps and the right one fills; 1: left and center
     * share the width and the right wraps (the event card's date and link, that its fitTextStyle sizes
     * as two equal columns when no action takes the right); 2: the left column fills and the right one wraps; 3: left and right wrap
     * around a filling center; 4: left and center wrap and the right one fills (ColumnWidth.RIGHT_FILL,
     * as the first commit's split constraints read the same code); 311: left and right wrap around a
     * filling center (ColumnWidth.CENTER_FILL, what setCenterComponentOnly sets); 312: the three columns share the
     * width (none of ColumnWidth's fill codes: a recurring event's detail row, its details, its action and its cancel
     * text; without the cancel text the row takes 1). Another three-digit code gives the weights of the left, center and
     * right columns, a 0 digit meaning wrap.
     */
    fun setColumnWidth(code: Int): HorizontalSplitContainerModel = apply {
        if (columnWidth != code) columnWidth = code
        val wrap = ConstraintSet.WRAP_CONTENT
        val (left, center, right) = when (code)
        {
            0 -> Triple(wrap, wrap, 1)
            1 -> Triple(1, 1, wrap)
            312 -> Triple(1, 1, 1)
            2 -> Triple(1, wrap, wrap)
            3 -> Triple(wrap, 1, wrap)
            4 -> Triple(wrap, wrap, 1)
            311 -> Triple(wrap, 1, wrap)
            else ->
            {
                val digits = code.toString().padStart(3, '0').takeLast(3).map { it - '0' }
                Triple(
                    if (digits[0] == 0) wrap else digits[0],
                    if (digits[1] == 0) wrap else digits[1],
                    if (digits[2] == 0) wrap else digits[2],
                )
            }
        }
        leftColumnWidth = left
        centerColumnWidth = center
        rightColumnWidth = right
    }

    fun setStyle(style: Style): HorizontalSplitContainerModel = apply { this.style = style }

    fun setBackgroundColor(color: MNColor): HorizontalSplitContainerModel = apply { backgroundColor = color }

    /** The theme's button colour as the row background (text on it uses textOnButtonColor). */
    fun setBackgroundFromTheme(theme: com.syrino.android.data.json.ThemeData): HorizontalSplitContainerModel = setBackgroundColor(theme.buttonColor)

    fun setShowDivider(show: Boolean): HorizontalSplitContainerModel = apply { showDivider = show }

    /** Height in pixels or a LayoutParams constant. */
    fun setHeight(height: Int): HorizontalSplitContainerModel = apply { this.height = height }

    fun setDividerVerticalMarginRes(@DimenRes marginRes: Int): HorizontalSplitContainerModel = apply { dividerVerticalMarginRes = marginRes }

    /** The light grey 8 background in light mode, the secondary fill in dark mode. */
    fun setBackgroundGrey8(): HorizontalSplitContainerModel = setBackgroundColor(ifDarkLight(MNColor.fillSecondaryColor, MNColor.grey_8))
}
