package com.syrino.android.features.chat.component.button.style

import com.syrino.android.R
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * The "start the conversation" button of an empty chat: a soft filled pill with a speech-bubble
 * icon before the text, in the theme's button color on a light fill.
 */
class ConversationStarterButtonStyle : FillButtonStyle()
{
    override val iconTextPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.mn_compact)

    override fun computeBackgroundColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_7, MNColor.grey_6)

    override fun computeIconColor(theme: ThemeData): MNColor = theme.buttonColor

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor

    override val textStyleResId: Int = R.style.BoldBody

    override val buttonSize: Int = 2

    override val iconSize: Int
        get() = 24
}
