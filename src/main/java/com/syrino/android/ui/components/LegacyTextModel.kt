/*
 * Holds the settings of a text component and exposes them through fluent setters that each return
 * the same model for chaining. The text and its HTML flag are always set together, so whichever
 * setText or setTextAsHtml call ran last decides how the text is read. Most fields have private
 * setters and change only through those methods. Width, text, maxLines, link and autosize fields
 * stay publicly writable. Style and override color are either given directly or picked by
 * ifDarkLight from a pair.
 */
package com.syrino.android.ui.components

import androidx.annotation.StringRes
import com.syrino.android.app.component.WidthAdjustableModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyTextStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

class LegacyTextModel : BaseComponentModel<LegacyTextModel>(), WidthAdjustableModel
{
    override var width: MNDimen = MNDimen.MATCH_PARENT
    override var minimumWidth: MNDimen = MNDimen.ZERO
    // Int.MIN_VALUE marks that no limit is set. hasMaxLines treats any value of zero or below the
    // same way, so after setMaxLines(0), hasMaxLines() is false.
    var maxLines: Int = Int.MIN_VALUE
    var text: MNString = MNString.EMPTY
    var isHtmlText: Boolean = false
        private set
    var style: LegacyTextStyle = LegacyTextStyle.TEXT_STYLE_3_GREY_1_REGULAR
        private set
    var overrideTextColor: MNColor? = null
        private set
    var spinnerSize: Int = 16
        private set
    var spinnerColor: SpinnerView.Color = SpinnerView.Color.DARK
        private set
    var useThemeForLinks: Boolean = true
    var isHtmlLinkClickEnabled: Boolean = true
        private set
    var linkColor: MNColor = MNColor.EMPTY
    var isAutosizeEnabled: Boolean = false
    private var hasCoachMark = false

    fun hasCoachMark() = hasCoachMark

    fun hasText() = text.isNotBlank()

    fun hasMaxLines() = maxLines > 0

    // Restores the no-limit marker. Through hasMaxLines this reads the same as zero.
    fun clearMaxLines(): LegacyTextModel
    {
        maxLines = Int.MIN_VALUE
        return this
    }

    // Each setText overload clears isHtmlText, so text that was earlier set as HTML is then
    // treated as plain.
    fun setText(text: MNString) : LegacyTextModel
    {
        this.text = text
        this.isHtmlText = false
        return this
    }

    fun setText(text: String) : LegacyTextModel
    {
        this.text = MNString.fromString(text)
        this.isHtmlText = false
        return this
    }

    fun setText(@StringRes htmlTextRes: Int) : LegacyTextModel
    {
        this.text = MNString.fromStringRes(htmlTextRes)
        this.isHtmlText = false
        return this
    }

    // Each setTextAsHtml overload sets isHtmlText. The flag stays set until a setText call clears
    // it.
    fun setTextAsHtml(htmlText: MNString) : LegacyTextModel
    {
        this.text = htmlText
        this.isHtmlText = true
        return this
    }

    fun setTextAsHtml(htmlText: String) : LegacyTextModel
    {
        this.text = MNString.fromString(htmlText)
        this.isHtmlText = true
        return this
    }

    fun setTextAsHtml(@StringRes htmlTextRes: Int) : LegacyTextModel
    {
        this.text = MNString.fromStringRes(htmlTextRes)
        this.isHtmlText = true
        return this
    }

    fun setMaxLines(maxLines: Int) = apply {
        this.maxLines = maxLines
    }

    // @JvmOverloads adds a Java overload without the color. Calling it with no color resets any
    // earlier override color to null.
    @JvmOverloads
    fun setStyle(style: LegacyTextStyle, overrideTextColor: MNColor? = null): LegacyTextModel
    {
        this.style = style
        this.overrideTextColor = overrideTextColor
        return this
    }

    // The style is kept as given, while ifDarkLight picks the override color from the two colors.
    fun setStyle(style: LegacyTextStyle, overrideTextColor: MNColor, semanticTextColor: MNColor): LegacyTextModel
    {
        this.style = style
        this.overrideTextColor = ifDarkLight(overrideTextColor, semanticTextColor)
        return this
    }

    // Required parameters follow the defaulted overrideTextColor, so Kotlin callers must use named
    // arguments to leave it out. Both the style and the color go through ifDarkLight.
    fun setStyle(originalStyle: LegacyTextStyle, overrideTextColor: MNColor? = null, semanticStyle: LegacyTextStyle, semanticTextColor: MNColor): LegacyTextModel
    {
        this.style = ifDarkLight(originalStyle, semanticStyle)
        this.overrideTextColor = ifDarkLight(overrideTextColor, semanticTextColor)
        return this
    }

    // The callers' named form: a style (and color) for light mode and one for dark mode.
    fun setStyle(lightStyle: LegacyTextStyle, darkStyle: LegacyTextStyle, lightColor: MNColor? = null, darkColor: MNColor? = null): LegacyTextModel
    {
        // The dark values are passed first to ifDarkLight here. Both colors default to null, so
        // leaving them out leaves the override null.
        this.style = ifDarkLight(darkStyle, lightStyle)
        this.overrideTextColor = ifDarkLight(darkColor, lightColor)
        return this
    }

    fun setSpinnerSize(size: Int): LegacyTextModel
    {
        spinnerSize = size
        return this
    }

    fun setSpinnerColor(color: SpinnerView.Color): LegacyTextModel
    {
        spinnerColor = color
        return this
    }

    fun setHtmlLinkClickEnabled(enabled: Boolean): LegacyTextModel
    {
        isHtmlLinkClickEnabled = enabled
        return this
    }

    fun setHasCoachMark(hasCoachMark: Boolean): LegacyTextModel
    {
        this.hasCoachMark = hasCoachMark
        return this
    }
}
