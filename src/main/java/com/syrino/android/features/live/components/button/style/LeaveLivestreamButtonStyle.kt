package com.syrino.android.features.live.components.button.style

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen

/**
 * Same as the default livestream style except for a smaller 16 icon and tiny icon-text padding.
 */
class LeaveLivestreamButtonStyle : DefaultLivestreamButtonStyle()
{
    private val iconTextPadding = MNDimen.fromDimensionRes(R.dimen.padding_default_tiny)

    override fun getIconSize(): Int = 16
    override fun getIconTextPadding(): MNDimen = iconTextPadding
}
