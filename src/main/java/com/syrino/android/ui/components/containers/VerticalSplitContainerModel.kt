package com.syrino.android.ui.components.containers

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Layout of a VerticalSplitContainerComponent: its top, center and bottom rows, background style,
 * dividers, and a color overlay that can be laid over each row.
 */
class VerticalSplitContainerModel : BaseComponentModel<VerticalSplitContainerModel>()
{
    /** BOX without a background color draws no background. */
    enum class Style
    {
        BOX,
        CARD,
        CARD_TOP_ONLY,
    }

    var style: Style = Style.BOX
        @JvmName("assignStyle") set
    var backgroundColor: MNColor = MNColor.EMPTY
        @JvmName("assignBackgroundColor") set
    var hasBackgroundImage: Boolean = false
    /** The image drawn behind the container while hasBackgroundImage. */
    var backgroundImageUrl: String = ""
    var showDivider: Boolean = false
    @DimenRes
    var dividerHorizontalMarginRes: Int = R.dimen.spacing_10dp
    /** Padding of each row, in pixels. */
    var internalPadding: Int = 0
    var overlayColor: MNColor = MNColor.black_alpha30
    var topOverlayOn: Boolean = false
    var centerOverlayOn: Boolean = false
    var bottomOverlayOn: Boolean = false

    val hasBackgroundColor: Boolean
        get() = backgroundColor != MNColor.EMPTY

    fun isTopOverlayOn(): Boolean = topOverlayOn

    fun isCenterOverlayOn(): Boolean = centerOverlayOn

    fun isBottomOverlayOn(): Boolean = bottomOverlayOn

    fun setStyle(style: Style): VerticalSplitContainerModel = apply { this.style = style }

    fun setBackgroundColor(color: MNColor): VerticalSplitContainerModel = apply { backgroundColor = color }
}
