/*
 * Draws a SettingsLabelModel into the label layout on each populate. The colour of the value line
 * comes from a Style kept on the component itself, not in the model, so callers set it before
 * rendering.
 */
package com.syrino.android.features.settings.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.databinding.ComponentSettingsLabelBinding
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A settings row with a small label over its value, an optional left icon and a chevron. The
 * style colours the value, e.g. a plan's state.
 */
class SettingsLabelComponent(model: SettingsLabelModel) :
    BaseComponent<SettingsLabelComponent, SettingsLabelModel>(model) {

    enum class Style {
        DEFAULT,
        SUCCESS,
        CAUTION,
        WARNING,
    }

    /**
     * Stays as last set until setStyle is called again; a new bind does not reset it.
     */
    private var style = Style.DEFAULT

    override fun getLayoutResource(): Int = R.layout.component_settings_label

    private val binding by AutoComponentViewBinding(this, ComponentSettingsLabelBinding::bind)

    /**
     * Returns this so calls can chain.
     */
    fun setStyle(style: Style): SettingsLabelComponent {
        this.style = style
        return this
    }

    override fun onPopulateView() {
        binding.label.text = model.label.get(viewContext)
        binding.title.text = model.title.get(viewContext)
        binding.title.setTextColor(titleColor().get(viewContext))

        // A leftIcon of 0 means no icon: the view is hidden and its image is left untouched.
        binding.leftIcon.visibility = if (model.leftIcon != 0) View.VISIBLE else View.GONE
        if (model.leftIcon != 0) {
            binding.leftIcon.setImageResource(model.leftIcon)
            // With no leftIconColor, the view's previous colour filter is left in place.
            model.leftIconColor?.let { binding.leftIcon.setColorFilter(MNColor.fromColorRes(it).get(viewContext)) }
        }
        binding.chevron.visibility = if (model.showChevron) View.VISIBLE else View.GONE
    }

    private fun titleColor(): MNColor = when (style) {
        // DEFAULT picks between grey_1 and textPrimaryColor depending on whether the theme is dark
        // or light.
        Style.DEFAULT -> ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
        Style.SUCCESS -> MNColor.textSuccessColor
        Style.CAUTION -> MNColor.textCautionColor
        Style.WARNING -> MNColor.textWarningColor
    }
}
