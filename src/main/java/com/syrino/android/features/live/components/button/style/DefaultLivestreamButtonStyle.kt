package com.syrino.android.features.live.components.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.ui.views.SpinnerView

/**
 * The buttons laid over a live video: a translucent white pill with white text and icon, readable
 * on any picture. Open for the livestream button variants.
 */
open class DefaultLivestreamButtonStyle : ButtonComponentStyle
{
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.mn_compact)

    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.white_alpha20

    override fun computeStrokeColor(theme: ThemeData): MNColor = MNColor.EMPTY

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.white

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.white

    override val textStyleResId: Int = R.style.BoldBody

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.LIGHT

    override val buttonSize: Int = 2

    override val iconSize: Int = 24

    override val textIsAllCaps: Boolean = false
}
