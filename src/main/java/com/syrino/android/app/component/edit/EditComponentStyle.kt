package com.syrino.android.app.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Colors of an EditComponent in one state (default, focused or error). With fixed fields the
 * floating label stays shown instead of fading in with the first character.
 */
interface EditComponentStyle
{
    val hasFixedFields: Boolean
        get() = false

    fun computeBackgroundColor(theme: ThemeData): MNColor

    fun computeBorderColor(theme: ThemeData): MNColor

    fun computeTextColor(theme: ThemeData): MNColor

    fun computeHintColor(theme: ThemeData): MNColor

    fun computeInputLimitTextColor(theme: ThemeData): MNColor

    fun computeInputLimitWarningTextColor(theme: ThemeData): MNColor

    /** The default look: the surface with a neutral border. */
    object DEFAULT : EditComponentStyle
    {
        override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.surfaceColor
        override fun computeBorderColor(theme: ThemeData): MNColor = MNColor.borderColor
        override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor
        override fun computeHintColor(theme: ThemeData): MNColor = MNColor.textTertiaryColor
        override fun computeInputLimitTextColor(theme: ThemeData): MNColor = MNColor.textSecondaryColor
        override fun computeInputLimitWarningTextColor(theme: ThemeData): MNColor = MNColor.textWarningColor
    }
}
