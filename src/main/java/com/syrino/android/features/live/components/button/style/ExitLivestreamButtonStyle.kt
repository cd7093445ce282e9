package com.syrino.android.features.live.components.button.style

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * The buttons that end or leave a live broadcast: the livestream pill in the caution (red) fill.
 * Open for the exit variants (ExitSpeakingButtonStyle).
 */
open class ExitLivestreamButtonStyle : DefaultLivestreamButtonStyle()
{
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.fillCautionColor

    override fun computeIconColor(theme: ThemeData): MNColor = MNColor.textOnCautionColor

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textOnCautionColor
}
