/*
 * Holds the settings TextComponent reads to draw a text: content, HTML and link options, style,
 * color, alpha, caps, strikethrough, shadow, line limit, ellipsis, alignment and coachmark. Most
 * settings can be set through a chainable setX method that returns the model. Several booleans
 * also have a second property name backed by the same field. The @JvmName setters rename the JVM
 * setters so they do not clash with those setX methods.
 */
package com.syrino.android.ui.components.text

import android.view.ViewGroup
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.HorizontallyAdjustableModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class TextModel : BaseComponentModel<TextModel>(), HorizontallyAdjustableModel
{
  var isHtmlText = false
    // Without the rename this setter would compile to setHtmlText(Boolean), the same JVM signature
    // as the fluent setHtmlText below. That clash stops the build.
    @JvmName("assignHtmlText") set
  /** Same flag as isHtmlText, under the name some callers use. */
  var htmlText: Boolean
    get() = isHtmlText
    // The htmlText setter would also compile to setHtmlText(Boolean), so it needs its own JVM name
    // as well.
    @JvmName("assignHtmlTextFlag") set(value) { isHtmlText = value }

  var hasShadow = false
  var isAllCaps = false
    @JvmName("assignAllCaps") set
  /** Same flag as isAllCaps. */
  var allCaps: Boolean
    get() = isAllCaps
    // The allCaps setter would compile to setAllCaps(Boolean), clashing with the fluent
    // setAllCaps.
    @JvmName("assignAllCapsFlag") set(value) { isAllCaps = value }
  var isStrikeThrough = false
  var useEllipsisOverflow = false
    @JvmName("assignUseEllipsisOverflow") set
  /** Same flag as useEllipsisOverflow. */
  var isUseEllipsisOverflow: Boolean
    get() = useEllipsisOverflow
    // For an is-prefixed property the setter drops "is", so this would also become
    // setUseEllipsisOverflow(Boolean) without the rename.
    @JvmName("assignIsUseEllipsisOverflow") set(value) { useEllipsisOverflow = value }
  var hasCoachmark = false
  // The no-op default lets TextComponent call the handler on every link click without a null
  // check.
  var onLinkClicked: (LinkInfo) -> Unit = {}
    @JvmName("assignOnLinkClicked") set

  override var width: MNDimen = MNDimen.MATCH_PARENT
  override var minimumWidth: MNDimen = MNDimen.ZERO
  var horizontalAnchor: HorizontalAlignment = HorizontalAlignment.LEFT
    @JvmName("assignHorizontalAnchor") set
  var styleResourceId: Int = R.style.Text_Paragraph_Primary
    @JvmName("assignStyleResourceId") set
  var text: MNString = MNString.EMPTY
    @JvmName("assignText") set
  var color: MNColor = MNColor.textPrimaryColor
    @JvmName("assignColor") set
  var alpha: Float = 1f
    @JvmName("assignAlpha") set
  var isHtmlLinkClickEnabled: Boolean = true
    @JvmName("assignHtmlLinkClickEnabled") set
  var isHtmlLinkUsingThemeContext: Boolean = true
    @JvmName("assignHtmlLinkUsingThemeContext") set
  // Int.MAX_VALUE means no line limit, since TextComponent passes it straight to the text view's
  // maxLines.
  var maxLines: Int = Int.MAX_VALUE
    @JvmName("assignMaxLines") set
  var softWrap: Boolean = true

  fun setText(text: MNString): TextModel = apply { this.text = text }

  fun setStyleResourceId(styleResourceId: Int): TextModel = apply { this.styleResourceId = styleResourceId }

  fun setColor(color: MNColor): TextModel = apply { this.color = color }

  fun setHorizontalAnchor(anchor: HorizontalAlignment): TextModel = apply { this.horizontalAnchor = anchor }

  /** Sets the click handler (onClickHandler), as callers write it inside apply {}. */
  fun onClick(handler: (TextModel) -> Unit): TextModel = apply { onClickHandler = handler }

  fun setHtmlText(isHtml: Boolean): TextModel = apply { isHtmlText = isHtml }

  fun setAllCaps(allCaps: Boolean): TextModel = apply { isAllCaps = allCaps }

  fun setUseEllipsisOverflow(useEllipsis: Boolean): TextModel = apply { useEllipsisOverflow = useEllipsis }

  fun setHtmlLinkClickEnabled(enabled: Boolean): TextModel = apply { isHtmlLinkClickEnabled = enabled }

  fun setHtmlLinkUsingThemeContext(useTheme: Boolean): TextModel = apply { isHtmlLinkUsingThemeContext = useTheme }

  /** Same flag as isHtmlLinkUsingThemeContext. */
  var htmlLinkUsingThemeContext: Boolean
    @JvmName("htmlLinkUsingThemeContextValue") get() = isHtmlLinkUsingThemeContext
    // Only the setter would clash, as setHtmlLinkUsingThemeContext(Boolean); the getter is renamed
    // too.
    @JvmName("assignHtmlLinkUsingThemeContextValue") set(value) { isHtmlLinkUsingThemeContext = value }

  /** Sets the text style resource (the default style of this text). */
  fun withDefaultTextStyleResource(styleResourceId: Int): TextModel = setStyleResourceId(styleResourceId)

  fun setMaxLines(maxLines: Int): TextModel = apply { this.maxLines = maxLines }

  fun setAlpha(alpha: Float): TextModel = apply { this.alpha = alpha }

  fun setOnLinkClicked(handler: (LinkInfo) -> Unit): TextModel = apply { onLinkClicked = handler }

  /** The text takes only the width it needs instead of the full row. */
  fun setWrapContentWidth(): TextModel = apply { width = MNDimen.fromDimension(ViewGroup.LayoutParams.WRAP_CONTENT) }
}
