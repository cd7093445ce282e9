/*
 * A plain-text button style for the live recording control. It picks icon and text colours by dark
 * or light mode, always uses the light spinner, and sets the icon size to 8 and the button size to
 * 1. The class is open, so subclasses can override these values.
 */
package com.syrino.android.features.live.components.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.text.PlainTextButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.views.SpinnerView

open class LiveRecordingButtonStyle : PlainTextButtonStyle()
{
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.padding_default_tiny)

    /**
     * The theme argument is not used here, so the colours depend only on whether the app is in
     * dark or light mode.
     */
    override fun computeIconColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.color_18, MNColor.semantic_placeholder)
    override fun computeTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
    override fun computeSpinnerColor(theme: ThemeData): SpinnerView.Color = SpinnerView.Color.LIGHT
    override val iconSize: Int = 8
    override val buttonSize: Int = 1
}
