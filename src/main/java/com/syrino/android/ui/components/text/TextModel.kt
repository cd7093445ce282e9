package com.syrino.android.ui.components.text

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.HorizontallyAdjustableModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Plain settings that TextComponent reads when it populates and renders its view.
 */
class TextModel : BaseComponentModel<TextModel>(), HorizontallyAdjustableModel
{
  var isHtmlText = false

  var hasShadow = false
  var isAllCaps = false
  var isStrikeThrough = false
  var useEllipsisOverflow = false
  var hasCoachmark = false
  // Receives taps on HTML links; the default ignores them.
  var onLinkClicked: (LinkInfo) -> Unit = {}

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
  var isHtmlLinkClickEnabled: Boolean = true
  var isHtmlLinkUsingThemeContext: Boolean = true
  // Int.MAX_VALUE means no line limit, which also keeps useEllipsisOverflow from cutting anything.
  var maxLines: Int = Int.MAX_VALUE
  var softWrap: Boolean = true

  fun setText(text: MNString): TextModel = apply { this.text = text }

  fun setStyleResourceId(styleResourceId: Int): TextModel = apply { this.styleResourceId = styleResourceId }

  fun setColor(color: MNColor): TextModel = apply { this.color = color }

  fun setHorizontalAnchor(anchor: HorizontalAlignment): TextModel = apply { this.horizontalAnchor = anchor }
}
