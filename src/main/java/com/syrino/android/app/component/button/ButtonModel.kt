/*
 * Holds what a ButtonComponent shows: text (plain or HTML), an optional icon and its side, a
 * style, an anchor, size flags and a height. Each setter returns the model through apply, so calls
 * chain. Properties that have a chainable setter get a @JvmName-renamed Kotlin setter, so Java
 * does not see two setX methods with the same parameters.
 */
package com.syrino.android.app.component.button

import com.syrino.android.app.component.HorizontalAlignment
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.app.component.button.style.ButtonComponentStyle
import com.syrino.android.app.component.button.style.FillButtonStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Text, icon and style of a ButtonComponent. Setters return the model so calls can be chained.
 */
open class ButtonModel(text: MNString = MNString.EMPTY) : BaseComponentModel<ButtonModel>()
{
    companion object
    {
        // Int codes for the Java-friendly setIcon overload; any value other than ICON_RIGHT is
        // read as left.
        const val ICON_LEFT = 0
        const val ICON_RIGHT = 1
    }

    var buttonText: MNString = text
        /**
         * Renamed because the generated setter would have the same JVM name and parameter as the
         * chainable setButtonText(MNString) below.
         */
        @JvmName("assignButtonText") set
    var isHtmlText: Boolean = false
    var componentStyle: ButtonComponentStyle = FillButtonStyle()
        @JvmName("assignComponentStyle") set

    @DrawableRes
    var iconResId: Int = 0
    /** Which side of the text the icon sits on (LEFT or RIGHT). */
    var iconAlignment: HorizontalAlignment = HorizontalAlignment.LEFT

    /** Where a wrap-content button sits in its row. */
    var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.LEFT
        @JvmName("assignHorizontalAnchor") set

    /**
     * These flags can only be set through setWrapContentWidth or setWrapContentHeight, and nothing
     * in this class clears them again.
     */
    var isWrapContentWidth: Boolean = false
        private set
    var isWrapContentHeight: Boolean = false
        private set

    /**
     * An icon id of 0 means no icon; clearIcon sets it back to 0 and leaves iconAlignment as it
     * was.
     */
    val hasIcon: Boolean
        get() = iconResId != 0

    fun setButtonText(text: MNString): ButtonModel = apply {
        buttonText = text
        // Setting plain text clears the HTML flag, so text that replaces setHtmlText output is no
        // longer marked as HTML.
        isHtmlText = false
    }

    fun setButtonText(text: String): ButtonModel = setButtonText(MNString.fromString(text))

    fun setButtonText(@StringRes textRes: Int): ButtonModel = setButtonText(MNString.fromStringRes(textRes))

    fun setText(text: MNString): ButtonModel = setButtonText(text)

    fun setText(text: String): ButtonModel = setButtonText(text)

    fun setText(@StringRes textRes: Int): ButtonModel = setButtonText(textRes)

    /**
     * Marks the text as HTML; the flag stays set until one of the plain text setters runs.
     */
    fun setHtmlText(text: MNString): ButtonModel = apply {
        buttonText = text
        isHtmlText = true
    }

    fun setComponentStyle(style: ButtonComponentStyle): ButtonModel = apply { componentStyle = style }

    fun setStyle(style: ButtonComponentStyle): ButtonModel = setComponentStyle(style)

    /** The icon and its side: ICON_LEFT or ICON_RIGHT. */
    @JvmOverloads
    fun setIcon(@DrawableRes iconResId: Int, alignment: Int = ICON_LEFT): ButtonModel =
        setIcon(iconResId, if (alignment == ICON_RIGHT) HorizontalAlignment.RIGHT else HorizontalAlignment.LEFT)

    /**
     * Calling setIcon(id) with no alignment goes through the Int overload and resets the side to
     * LEFT.
     */
    fun setIcon(@DrawableRes iconResId: Int, alignment: HorizontalAlignment): ButtonModel = apply {
        this.iconResId = iconResId
        this.iconAlignment = alignment
    }

    fun clearIcon(): ButtonModel = apply { iconResId = 0 }

    fun setHorizontalAnchor(anchor: HorizontalAlignment): ButtonModel = apply { horizontalAnchor = anchor }

    /** Sets the click handler (onClickHandler), as callers write it. */
    fun onClick(handler: (ButtonModel) -> Unit): ButtonModel = apply { onClickHandler = handler }

    fun setWrapContentWidth(): ButtonModel = apply { isWrapContentWidth = true }

    fun setWrapContentHeight(): ButtonModel = apply { isWrapContentHeight = true }

    /** A fixed height for the button; EMPTY keeps the style's height. */
    var height: com.syrino.android.app.models.dimensions.MNDimen = com.syrino.android.app.models.dimensions.MNDimen.EMPTY
        /**
         * Renamed for the same reason as the other setters: it would clash with the chainable
         * setHeight.
         */
        @JvmName("assignHeight") set

    fun setHeight(height: com.syrino.android.app.models.dimensions.MNDimen): ButtonModel = apply { this.height = height }
}
