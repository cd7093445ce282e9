/*
 * Shows a TextModel in the component_text layout, which holds a body text view, a coachmark and a
 * spinner. onInitializeLayout hooks up the click and link listeners, onPopulateView puts in plain
 * or HTML text and places the coachmark, onRenderLayout applies the model's styling, and
 * onShowSpinner swaps the body for the spinner. All of them reach views through a binding delegate
 * that is filled only when the view is attached, so calling them earlier throws.
 */
package com.syrino.android.ui.components.text

import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTextBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.setLayoutParamsGravity
import com.syrino.android.extensions.setMargins
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class TextComponent(model: TextModel) : BaseComponent<TextComponent, TextModel>(model)
{
  override fun getLayoutResource(): Int = R.layout.component_text
  private val bindingDelegate = AutoComponentViewBinding(this) { ComponentTextBinding.bind(rootView) }
  private val binding by bindingDelegate

  override fun onInitializeLayout(view: View)
  {
    attachViewClickListener(binding.body)
    // The lambda reads model.onLinkClicked on each click rather than capturing the handler now, so
    // a handler set later is still the one called.
    binding.body.setOnLinkClickedListener { model.onLinkClicked(it) }
  }

  override fun onPopulateView()
  {
    val text = model.text.get(this)
    if (model.isHtmlText)
    {
      binding.body.setThemeForLinks(themeContext)
      binding.body.useThemeForLinks(model.isHtmlLinkUsingThemeContext)
      binding.body.setTextAsHtml(text, model.isHtmlLinkClickEnabled)
    }
    else
    {
      binding.body.text = text
    }

    binding.coachmark.visible(model.hasCoachmark)
    if (model.hasCoachmark)
    {
      // Place the coachmark just past the end of the rendered text
      val paddingBounds = Rect()
      // Measures the text as it is displayed, after any transformation method such as the one
      // all-caps installs, because measuring the raw text would give the wrong width when the
      // casing differs.
      val shownText = (binding.body.transformationMethod?.getTransformation(binding.body.text, binding.body)
        ?: binding.body.text).toString()
      // getTextBounds measures the whole string laid out as one line, so for wrapped text the
      // width is that of the full string, not of the last line.
      binding.body.paint.getTextBounds(shownText, 0, shownText.length, paddingBounds)

      // The offset is the body's left edge plus the text width, so a body at left 16 px with text
      // 120 px wide puts the coachmark at 136 px.
      binding.coachmark.setMargins(binding.body.left + paddingBounds.width())
      // Later populate calls leave a running coachmark alone instead of starting it again.
      if (!binding.coachmark.isStarted)
      {
        binding.coachmark.start()
      }
    }
  }

  override fun onRenderLayout()
  {
    binding.body.run {
      // setTextAppearance can itself set color and caps, so it runs first and the explicit model
      // values below override it.
      setTextAppearance(model.styleResourceId)
      setTextColor(model.color)
      toggleTextShadow(model.hasShadow)
      toggleStrikethrough(model.isStrikeThrough)
      alpha = model.alpha
      isAllCaps = model.isAllCaps
      maxLines = model.maxLines
      // With null, overflowing text is cut off with no ellipsis.
      ellipsize = if (model.useEllipsisOverflow) TextUtils.TruncateAt.END else null
      val anchorGravity = model.horizontalAnchor.gravity
      gravity = anchorGravity
      // The same anchor sets both the text's gravity inside the view and the view's gravity in its
      // parent.
      setLayoutParamsGravity(anchorGravity)
    }
  }

  override fun onShowSpinner(busy: Boolean)
  {
    super.onShowSpinner(busy)
    if (busy)
    {
      // Blank text keeps the body visible while busy. When busy ends, the body is always shown
      // again.
      if (model.text.isNotBlank())
      {
        binding.body.gone()
      }
      binding.spinner.visible()
    }
    else
    {
      binding.body.visible()
      binding.spinner.gone()
    }
  }
}
