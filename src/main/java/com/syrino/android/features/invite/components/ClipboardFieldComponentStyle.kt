package com.syrino.android.features.invite.components

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData

/**
 * Look of a copy-to-clipboard field: the copied text's colour and the copy button's text, icon and
 * colours, with the message shown once copied.
 */
interface ClipboardFieldComponentStyle {
    fun computeTextColor(theme: ThemeData): MNColor

    fun computeCopyButtonTextColor(theme: ThemeData): MNColor

    fun computeCopyButtonIconColor(theme: ThemeData): MNColor

    val copyButtonText: MNString

    @get:DrawableRes
    val copyButtonIcon: Int?

    val successMessage: MNString
}
