/*
 * Builds a CustomButton in code and restyles it from scratch on each render. The style name's
 * prefix and the model's enabled state choose the background shape and text color, and the size
 * chooses the minimum dimensions. onPopulateView then sets the title and the model's icon, tinted
 * with the text color the render picked, so the tint matches only when render runs first. Enable
 * changes re-render; busy state only dims and disables the button.
 */
package com.syrino.android.ui.components

import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.CustomButton

/**
 * The older button. Its look comes from a LegacyButtonStyle: FILL_ styles draw a filled rounded
 * button in the theme's button color, OUTLINE_ styles a bordered one, the other styles (TEXT_,
 * TRANSPARENT_, ACTION_) text only; DISABLED draws a greyed, disabled button.
 */
class LegacyButtonComponent(model: LegacyButtonModel) :
    BaseComponent<LegacyButtonComponent, LegacyButtonModel>(model)
{
    /**
     * Factories for the three title kinds; each wraps the title in a new model and applies the
     * style.
     */
    companion object
    {
        @JvmStatic
        fun create(text: MNString, style: LegacyButtonStyle): LegacyButtonComponent =
            LegacyButtonComponent(LegacyButtonModel().setTitle(text)).setStyle(style)

        @JvmStatic
        fun create(text: String, style: LegacyButtonStyle): LegacyButtonComponent = create(MNString.fromString(text), style)

        @JvmStatic
        fun create(@StringRes textRes: Int, style: LegacyButtonStyle): LegacyButtonComponent =
            create(MNString.fromStringRes(textRes), style)
    }

    /**
     * Read by name in onRenderLayout, so a new enum constant is styled by its prefix (FILL,
     * OUTLINE, anything else) and by an _SMALL suffix.
     */
    var style: LegacyButtonStyle = LegacyButtonStyle.FILL_NETWORK
        @JvmName("assignStyle") set

    @DrawableRes
    private var iconResId: Int = 0
    private var iconColor: MNColor = MNColor.EMPTY

    private val button: CustomButton
        get() = rootView as CustomButton

    override fun getLayoutResource(): Int = 0

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View
    {
        val view = CustomButton(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            isAllCaps = false
            gravity = Gravity.CENTER
        }
        attachRootView(view, inflater)
        return view
    }

    fun setStyle(style: LegacyButtonStyle): LegacyButtonComponent = apply { this.style = style }

    fun setIcon(@DrawableRes iconResId: Int): LegacyButtonComponent = apply { this.iconResId = iconResId }

    fun setIconColor(color: MNColor): LegacyButtonComponent = apply { iconColor = color }

    override fun onInitializeLayout(view: View)
    {
        attachViewClickListener(view)
    }

    override fun onRenderLayout()
    {
        val name = style.name
        // A DISABLED style or a disabled model gives the grey look, which overrides every other
        // style.
        val disabled = style == LegacyButtonStyle.DISABLED || !model.isEnabled()
        val buttonColor = themeContext.buttonColor.get(viewContext)
        // Small either when the model's size is 1 or when the style name ends in _SMALL.
        val small = model.size == 1 || name.endsWith("_SMALL")

        // A new drawable on every render, so one style's fill or stroke never carries into the
        // next; all styles share the pill corner radius.
        val shape = GradientDrawable().apply {
            cornerRadius = resolveDimen(R.dimen.button_corner_radius_pill).toFloat()
        }
        when
        {
            disabled ->
            {
                shape.setColor(ContextCompat.getColor(viewContext, R.color.grey_5))
                button.setTextColor(ContextCompat.getColor(viewContext, R.color.white))
            }
            name.startsWith("FILL") ->
            {
                shape.setColor(buttonColor)
                button.setTextColor(themeContext.textOnButtonColor)
            }
            name.startsWith("OUTLINE") ->
            {
                shape.setColor(android.graphics.Color.TRANSPARENT)
                shape.setStroke(resolveDimen(R.dimen.common_border_width), buttonColor)
                button.setTextColor(buttonColor)
            }
            else ->
            {
                shape.setColor(android.graphics.Color.TRANSPARENT)
                button.setTextColor(buttonColor)
            }
        }
        button.background = shape
        button.isEnabled = !disabled
        // Small buttons drop the minimum height to fit their text; other buttons keep whatever
        // minimum the view already has.
        button.minHeight = if (small) 0 else button.minHeight
        // A small button is as wide as its text: the theme's 88dp minimum overflows the third of a card's row (an event
        // card's status row, whose fitTextStyle sizes each column as a third less its padding)
        if (small) button.apply { minWidth = 0; minimumWidth = 0 }

        // Set with intrinsic bounds. onPopulateView's setCompoundDrawablesRelative also sets the
        // start drawable, either from the model's icon or to null.
        if (iconResId != 0)
        {
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0)
            if (iconColor != MNColor.EMPTY)
            {
                // Tints only when a color was given; otherwise the drawable keeps its own colors.
                button.compoundDrawableTintList = ColorStateList.valueOf(iconColor.get(viewContext))
            }
        }
    }

    override fun onPopulateView()
    {
        button.text = model.title.get(viewContext)
        // mutate() gives this button its own drawable state, so setBounds and setTint don't change
        // other users of the same resource.
        val icon = if (model.iconRes != 0) androidx.core.content.ContextCompat.getDrawable(viewContext, model.iconRes)?.mutate() else null
        icon?.let {
            // dp to px; for example, 16dp at density 3 is 48px.
            val px = (model.iconSize * viewContext.resources.displayMetrics.density).toInt()
            it.setBounds(0, 0, px, px)
            // Uses the text color that onRenderLayout chose, for example textOnButtonColor on a
            // FILL button.
            it.setTint(button.currentTextColor)
        }
        button.setCompoundDrawablesRelative(icon, null, null, null)
        button.compoundDrawablePadding = if (icon != null) (8 * viewContext.resources.displayMetrics.density).toInt() else 0
    }

    override fun onEnableChanged(enabled: Boolean)
    {
        // Re-renders only once the view exists, because the button getter casts rootView.
        if (hasRootView()) onRenderLayout()
    }

    override fun onShowSpinner(busy: Boolean)
    {
        // After busy ends, the button stays disabled if the model is disabled or the style is
        // DISABLED.
        button.isEnabled = !busy && model.isEnabled() && style != LegacyButtonStyle.DISABLED
        button.alpha = if (busy) 0.6f else 1f
    }
}
