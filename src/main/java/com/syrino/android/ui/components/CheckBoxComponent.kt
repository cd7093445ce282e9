package com.syrino.android.ui.components

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomTextView

/**
 * A checkbox (or radio button) with its text, an optional description under the text and an
 * optional tooltip icon. Tapping the row toggles the check through the model's listener.
 */
class CheckBoxComponent(model: CheckBoxModel) : BaseComponent<CheckBoxComponent, CheckBoxModel>(model)
{
    private lateinit var icon: ImageView
    private lateinit var text: CustomTextView
    private lateinit var description: CustomTextView
    private lateinit var tooltipIcon: ImageView

    val checkBoxModel: CheckBoxModel get() = model

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val context = inflater.context
        val density = context.resources.displayMetrics.density
        icon = ImageView(context)
        text = CustomTextView(context)
        description = CustomTextView(context)
        tooltipIcon = ImageView(context)
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPaddingRelative((12 * density).toInt(), 0, (8 * density).toInt(), 0)
            addView(text)
            addView(description)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val iconSize = (24 * density).toInt()
            addView(icon, LinearLayout.LayoutParams(iconSize, iconSize))
            addView(texts, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(tooltipIcon)
        }
        attachRootView(root, inflater)
        return root
    }

    override fun onInitializeLayout(view: View)
    {
        // A tap checks the box, then tells the model's click handler (which reads the new state); the base's own root
        // click listener would replace this one and leave the box unchecked.
        setSkipAttachingClickListeners(true)
        view.setOnClickListener { if (model.isEnabled()) { model.signalCheckChanged(); model.signalClick() } }
        tooltipIcon.setOnClickListener { model.signalTooltipClick() }
    }

    private fun checkboxColor(): MNColor = when (model.colorStyle)
    {
        CheckBoxModel.ColorStyle.GREY_5 -> MNColor.grey_5
        CheckBoxModel.ColorStyle.SUCCESS -> MNColor.iconSuccessColor
        CheckBoxModel.ColorStyle.ONBOARDING, CheckBoxModel.ColorStyle.INTERMEDIATE -> ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
        else -> themeContext.buttonColor
    }

    override fun onRenderLayout()
    {
        val color = checkboxColor()
        text.setTextAppearance(model.textStyle)
        when (model.textColorStyle)
        {
            CheckBoxModel.TextColorStyle.MATCH_CHECKBOX -> text.setTextColor(color)
            CheckBoxModel.TextColorStyle.GREY_1 -> text.setTextColor(MNColor.grey_1)
            CheckBoxModel.TextColorStyle.PRIMARY_TEXT -> text.setTextColor(MNColor.textPrimaryColor)
        }
        text.alpha = if (model.textStyleDisabled && !model.isEnabled()) 0.5f else 1f
        ColorPainter.paint(icon, color)

        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, model.tooltipSize.toFloat(), viewContext.resources.displayMetrics).toInt()
        tooltipIcon.layoutParams = tooltipIcon.layoutParams.apply { width = size; height = size }
        tooltipIcon.setColorFilter(model.tooltipColor.get(viewContext))
    }

    override fun onPopulateView()
    {
        val icons = model.getIconMap()
        icon.setImageDrawable(ContextCompat.getDrawable(viewContext, if (model.isChecked()) icons[0] else icons[1]))

        if (model.isHtmlText())
        {
            text.useThemeForLinks(model.useThemeForLinks())
            text.setThemeForLinks(themeContext)
            text.setTextAsHtml(model.text.get(viewContext), model.supportsHyperlinks())
        }
        else
        {
            text.text = model.text.get(viewContext)
        }
        text.visibility = if (model.hasText()) View.VISIBLE else View.GONE

        description.text = model.description.get(viewContext)
        description.visibility = if (model.hasDescription()) View.VISIBLE else View.GONE

        tooltipIcon.visibility = if (model.hasTooltip()) View.VISIBLE else View.GONE
        if (model.hasTooltip()) tooltipIcon.setImageResource(model.getTooltip())
    }
}
