/*
 * Holds the state of a check box or radio button: which icon pair to show, the label and
 * description text, colors, an optional tooltip and the checked flag. Every setter returns the
 * model through apply, so calls can be chained. Readers use the getters to draw it. Taps come back
 * through signalCheckChanged and signalTooltipClick. A check change only takes effect when the
 * responder listener accepts it; the model is then marked dirty and the lambda listener is told
 * the new state.
 */
package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class CheckBoxModel : BaseComponentModel<CheckBoxModel>() {
    enum class Style {
        CHECK,
        RADIO
    }

    enum class ColorStyle {
        ONBOARDING, NETWORK, INTERMEDIATE, SPACE, GREY_5, SUCCESS, PRIMARY_BRAND_COLOR, QUIZ
    }

    enum class TextColorStyle {
        MATCH_CHECKBOX, GREY_1, PRIMARY_TEXT
    }

    /**
     * The rows of iconMap line up with the order of the Style constants, so adding a Style needs a
     * matching row here or getIconMap will index past the end.
     */
    companion object {
        // Icon pair per Style, indexed by the style's ordinal
        private val iconMap = arrayOf(
            intArrayOf(
                R.drawable.ic_checkbox_selected,
                R.drawable.ic_checkbox_unselected
            ),
            intArrayOf(
                R.drawable.ic_radiobtn_selected,
                R.drawable.ic_radiobtn_unselected
            )
        )
    }

    /**
     * Returns the selected icon first and the unselected icon second, picked by the style's
     * ordinal; for example, RADIO has ordinal 1 and so gets the radio button pair.
     */
    fun getIconMap() = intArrayOf(
        iconMap[style.ordinal][0],
        iconMap[style.ordinal][1],
    )

    var style: Style = Style.CHECK
    var colorStyle: ColorStyle = ColorStyle.NETWORK
    var textColorStyle: TextColorStyle = TextColorStyle.MATCH_CHECKBOX
    @StyleRes
    var textStyle: Int = R.style.Text_Body_Medium
        private set
    var text: MNString = MNString.EMPTY
    var description: MNString = MNString.EMPTY
        private set
    private var htmlText: Boolean = false
    private var checked: Boolean = false
    var textStyleDisabled: Boolean = false
        private set
    @DrawableRes
    private var tooltipResId: Int = 0
    var tooltipSize: Int = 16
        private set
    var tooltipColor: MNColor = ifDarkLight(MNColor.grey_3, MNColor.semantic_placeholder)
        private set
    private var tooltipClickListener: MNConsumer<CheckBoxModel>? = null
    private var checkChangedListener: MNResponder<Boolean, CheckBoxModel>? = null
    private var useThemeForLinks: Boolean = false
    private var supportsHyperlinks = false

    fun getTooltip(): Int = tooltipResId
    fun hasDescription(): Boolean = description.isNotBlank()
    fun hasText(): Boolean = text.isNotBlank()
    /**
     * A resource id of 0 means no tooltip was set, because valid Android resource ids are never 0.
     */
    fun hasTooltip(): Boolean = tooltipResId != 0
    fun isChecked(): Boolean = checked
    fun isHtmlText(): Boolean = htmlText

    fun setChecked() = apply {
        checked = true
    }

    fun setColorStyle(colorStyle: ColorStyle) = apply {
        this.colorStyle = colorStyle
    }

    fun setDescription(@StringRes stringId: Int) = apply {
        this.description = MNString.fromStringRes(stringId)
    }

    fun setDescription(text: String) = apply {
        this.description = MNString.fromString(text)
    }

    /**
     * This responder is kept apart from the lambda listener below; both can be set, and they play
     * different parts in signalCheckChanged.
     */
    fun setOnCheckChangedListener(checkChangedListener: MNResponder<Boolean, CheckBoxModel>?) = apply {
        this.checkChangedListener = checkChangedListener
    }

    /** Told the new checked state after each accepted change (the callers' lambda form). */
    var onCheckChangedListener: ((Boolean) -> Unit)? = null

    fun setOnCheckChangedListener(listener: (Boolean) -> Unit) = apply {
        onCheckChangedListener = listener
    }

    fun setStyle(style: Style) = apply {
        this.style = style
    }

    fun setSupportHyperlinks(supportsHyperlinks: Boolean) = apply {
        this.supportsHyperlinks = supportsHyperlinks
    }

    /**
     * Every plain-text setter turns HTML mode off and sets useThemeForLinks to true; only
     * setTextAsHtml lets the caller choose the link styling.
     */
    fun setText(@StringRes stringId: Int) = apply {
        text = MNString.fromStringRes(stringId)
        this.htmlText = false
        this.useThemeForLinks = true
    }

    fun setText(text: MNString) = apply {
        this.text = text
        this.htmlText = false
        this.useThemeForLinks = true
    }

    fun setText(text: String) = apply {
        this.text = MNString.fromString(text)
        this.htmlText = false
        this.useThemeForLinks = true
    }

    fun setTextAsHtml(htmlText: MNString, useThemeForLinks: Boolean) = apply {
        this.text = htmlText
        this.htmlText = true
        this.useThemeForLinks = useThemeForLinks
    }

    /**
     * Wraps the raw string and passes it to the MNString overload, so both forms store their text
     * the same way.
     */
    fun setTextAsHtml(htmlText: String, useThemeForLinks: Boolean): CheckBoxModel {
        return setTextAsHtml(MNString.fromString(htmlText), useThemeForLinks)
    }

    fun setTextColorStyle(colorStyle: TextColorStyle) = apply {
        this.textColorStyle = colorStyle
    }

    fun setTextStyle(@StyleRes textStyle: Int) = apply {
        this.textStyle = textStyle
    }

    fun setTextStyleDisabled(textStyleDisabled: Boolean) = apply {
        this.textStyleDisabled = textStyleDisabled
    }

    fun setTooltip(@DrawableRes drawableRes: Int) = apply {
        tooltipResId = drawableRes
    }

    fun setTooltipClickListener(listener: MNConsumer<CheckBoxModel>?) = apply {
        this.tooltipClickListener = listener
    }

    fun setTooltipColor(color: MNColor) = apply {
        this.tooltipColor = color
    }

    fun setTooltipSize(tooltipSize: Int) = apply {
        this.tooltipSize = tooltipSize
    }

    fun setUnchecked() = apply {
        checked = false
    }

    /**
     * safeInvoke runs first, before the state changes. Only a true result lets the flip, markDirty
     * and the lambda listener run, in that order, so the lambda sees the flipped value. For
     * example, if the box is unchecked and the result is true, checked becomes true and the lambda
     * gets true. If the result is false, nothing changes and no one is notified.
     */
    fun signalCheckChanged() {
        if (MNCallback.safeInvoke(checkChangedListener, this, true)) {
            toggleChecked(!isChecked())
            markDirty()
            onCheckChangedListener?.invoke(isChecked())
        }
    }

    /**
     * The result of safeInvoke is ignored here, because a tooltip tap changes no state.
     */
    fun signalTooltipClick() {
        MNCallback.safeInvoke(tooltipClickListener, this)
    }

    fun supportsHyperlinks(): Boolean = supportsHyperlinks

    /**
     * Unlike signalCheckChanged, this sets the state directly and calls neither listener nor
     * markDirty.
     */
    fun toggleChecked(checked: Boolean) = apply {
        this.checked = checked
    }

    fun useThemeForLinks(): Boolean = useThemeForLinks
}
