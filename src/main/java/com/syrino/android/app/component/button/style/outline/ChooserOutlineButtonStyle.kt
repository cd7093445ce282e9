/*
 * Has the same fill, spinner and size as OnLightOutlineButtonStyle. Stroke, icon and text are
 * fixed MNColor values here instead of ThemeData fields, and the text style is BoldBody instead of
 * RegularBody.
 */
package com.syrino.android.app.component.button.style.outline

import com.syrino.android.R
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.SpinnerView

/**
 * An outlined choice in a chooser list: neutral border and primary text.
 */
open class ChooserOutlineButtonStyle : ButtonComponentStyle
{
    override val iconTextPadding: MNDimen = MNDimen.ZERO

    // ifDarkLight picks white or surfaceColor, the same pair OnLightOutlineButtonStyle uses.
    override fun computeBackgroundColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.white, MNColor.surfaceColor)

    // borderColor is the same border EditComponentStyle.DEFAULT returns for text fields.
    override fun computeStrokeColor(theme: ThemeData): MNColor = MNColor.borderColor

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor

    override val textStyleResId: Int = R.style.BoldBody

    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.DARK

    override val buttonSize: Int = 0

    override val iconSize: Int = Int.MIN_VALUE

    override val textIsAllCaps: Boolean = false
}
