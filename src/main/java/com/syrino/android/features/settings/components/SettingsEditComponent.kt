package com.syrino.android.features.settings.components

import android.view.View
import androidx.core.widget.doAfterTextChanged
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An editable settings row: title, text field and a save button that is enabled once the text
 * differs from the saved one.
 */
class SettingsEditComponent(model: SettingsEditModel) :
    BaseComponent<SettingsEditComponent, SettingsEditModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_settings_edit

    val binding by AutoComponentViewBinding(this, ComponentSettingsEditBinding::bind)

    override fun onInitializeLayout(view: View) {
        binding.input.setText(model.inputText)
        binding.input.doAfterTextChanged { text ->
            model.dirtyText = text?.toString() ?: ""
            binding.saveButton.isEnabled = model.dirtyText != model.inputText
        }
        binding.saveButton.setOnClickListener { model.save() }
    }

    override fun onPopulateView() {
        binding.title.text = model.title.get(viewContext)
        binding.input.hint = model.editorHint.get(viewContext)
        binding.saveButton.isEnabled = !model.isBusy && model.dirtyText != model.inputText
    }
}
