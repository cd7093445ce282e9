/*
 * Supplies the text color, the copy button's colors, label and icon, and the success message for
 * the invite-link copy field. Each color either is picked between dark and light values with
 * ifDarkLight or is read from the theme.
 */
package com.syrino.android.features.invite.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Declared open so other field styles can extend it and override single values.
 */
open class InviteLinkClipboardFieldStyle : ClipboardFieldComponentStyle {

    override fun computeTextColor(theme: ThemeData): MNColor {
        return ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
    }

    override fun computeCopyButtonTextColor(theme: ThemeData): MNColor {
        return theme.textLinkDarkLightModeColor
    }

    override fun computeCopyButtonIconColor(theme: ThemeData): MNColor {
        return ifDarkLight(theme.linkColor, theme.iconThemeColor)
    }

    /**
     * Both strings are wrapped from resource IDs and resolved later by whatever displays them.
     */
    override val copyButtonText: MNString = MNString.fromStringRes(R.string.copy)

    override val copyButtonIcon: Int = R.drawable.ic_20_copy
    override val successMessage: MNString = MNString.fromStringRes(R.string.copy_link_success)
}
