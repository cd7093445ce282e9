/*
 * Supplies the resting colours of a multiline answer field. Each colour is picked by ifDarkLight
 * from a grey shade and a named MNColor, except the limit warning, which is fixed. The focused
 * style inherits all of these but the border.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit

import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * A multiline answer field of bundle onboarding at rest.
 */
open class InternalEditComponentMultilineDefaultStyle : EditComponentStyle {
    /**
     * None of these methods reads theme, so the resting colours are the same for every network;
     * only the focused subclass reads it, for the border.
     */
    override fun computeBackgroundColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_7, MNColor.surfaceColor)

    override fun computeBorderColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_6, MNColor.borderColor)

    override fun computeTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

    override fun computeHintColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)

    override fun computeInputLimitTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_4, MNColor.textSecondaryColor)

    /**
     * Not passed through ifDarkLight, so this warning colour is the same in both cases.
     */
    override fun computeInputLimitWarningTextColor(theme: ThemeData): MNColor = MNColor.textWarningColor
}
