package com.syrino.android.models.view

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData

/**
 * What a ButtonView shows: its text, its [style] (filled, outlined, or a secondary navigation
 * item), its size step, and its colours: [fillColor] behind the text, [borderColor] around it,
 * [textColor] for the text.
 */
data class ButtonViewModel(
    val text: MNString,
    val style: Style,
    val size: Int,
    val fillColor: MNColor,
    val borderColor: MNColor,
    val textColor: MNColor,
) {
    enum class Style {
        FILL,
        OUTLINE,
        NAV_ITEM_SECONDARY,
    }

    companion object {
        /** A button filled with the colour, its text in [textColor]. */
        @JvmStatic
        fun asFill(text: MNString, size: Int, color: MNColor, textColor: MNColor = MNColor.white) =
            ButtonViewModel(text, Style.FILL, size, color, color, textColor)

        /** A button filled with the theme's button colour and text colour. */
        @JvmStatic
        fun asFill(text: MNString, size: Int, theme: ThemeData) =
            asFill(text, size, theme.buttonColor, theme.textOnButtonColor)

        /** An outlined button: [borderColor] around, [textColor] text, [fillColor] behind. */
        @JvmStatic
        fun asOutline(text: MNString, size: Int, borderColor: MNColor, textColor: MNColor, fillColor: MNColor = MNColor.EMPTY) =
            ButtonViewModel(text, Style.OUTLINE, size, fillColor, borderColor, textColor)

        /** An outlined button in the theme's button colour. */
        @JvmStatic
        fun asOutline(text: MNString, size: Int, theme: ThemeData) =
            asOutline(text, size, theme.buttonColor, theme.buttonTextTransparentBackground)

        /** A secondary navigation item ("See more"): text only, in the secondary text colour. */
        @JvmStatic
        fun asNavItemSecondary(text: String) =
            ButtonViewModel(MNString.fromString(text), Style.NAV_ITEM_SECONDARY, 0, MNColor.EMPTY, MNColor.EMPTY, MNColor.textSecondaryColor)
    }
}
