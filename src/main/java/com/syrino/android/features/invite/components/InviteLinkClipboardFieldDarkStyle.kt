package com.syrino.android.features.invite.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * The invite link field on a dark card: the link reads in light grey.
 */
class InviteLinkClipboardFieldDarkStyle : InviteLinkClipboardFieldStyle() {
    override fun computeTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
}
