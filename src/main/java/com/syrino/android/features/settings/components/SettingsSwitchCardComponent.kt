/*
 * Shows a SettingsSwitchCardModel as a card and keeps the switch's checked state equal to the
 * model's toggled flag, both on populate and on tap.
 */
package com.syrino.android.features.settings.components

import android.view.View
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsSwitchCardBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * A settings card with an icon, title, description and a switch; a tap flips the switch and goes
 * to the model's click handler.
 */
class SettingsSwitchCardComponent(model: SettingsSwitchCardModel) :
    BaseComponent<SettingsSwitchCardComponent, SettingsSwitchCardModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_settings_switch_card

    private val binding by AutoComponentViewBinding(this, ComponentSettingsSwitchCardBinding::bind)

    override fun onInitializeLayout(view: View) {
        // The model is flipped first and the switch is set from it, so the model decides the
        // checked state. signalClick runs last, so its handler reads the new value.
        binding.switchButton.setOnClickListener {
            model.setToggled(!model.isToggled)
            binding.switchButton.isChecked = model.isToggled
            model.signalClick()
        }
    }

    override fun onPopulateView() {
        // An icon of 0 hides the icon view and leaves its image as it was.
        if (model.icon != 0) binding.icon.setImageResource(model.icon)
        binding.icon.visibility = if (model.icon != 0) View.VISIBLE else View.GONE
        binding.title.text = model.title.get(viewContext)
        binding.description.text = model.description.get(viewContext)
        binding.switchButton.isChecked = model.isToggled
    }
}
