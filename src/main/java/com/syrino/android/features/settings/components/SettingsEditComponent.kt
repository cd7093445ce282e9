/*
 * Drives an editable settings row from a SettingsEditModel. The field starts with the saved text,
 * every edit is copied into the model's dirty text, and the save icon calls model.save.
 */
package com.syrino.android.features.settings.components

import android.view.View
import androidx.core.widget.doAfterTextChanged
import app.compose.ui.EditorActionHandler
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSettingsEditBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * An editable settings row: title, text field and its save button (the save icon, which Done taps too), enabled
 * once the text differs from the saved one.
 */
class SettingsEditComponent(model: SettingsEditModel) :
    BaseComponent<SettingsEditComponent, SettingsEditModel>(model) {

    override fun getLayoutResource(): Int = R.layout.component_settings_edit

    val binding by AutoComponentViewBinding(this, ComponentSettingsEditBinding::bind)

    override fun onInitializeLayout(view: View) {
        // The text is set before the watcher is added, so loading it does not count as an edit.
        binding.input.setText(model.inputText)
        binding.input.doAfterTextChanged { text ->
            model.dirtyText = text?.toString() ?: ""
            // For example, with saved text "abc", typing "abcd" enables save, and deleting back to
            // "abc" disables it again.
            binding.iconSave.isEnabled = model.dirtyText != model.inputText
        }
        binding.iconSave.setOnClickListener { model.save() }
        binding.input.setOnEditorActionListener(EditorActionHandler(this, 3))
    }

    override fun onPopulateView() {
        binding.title.text = model.title.get(viewContext)
        binding.input.hint = model.editorHint.get(viewContext)
        // Save also stays off while the model is busy saving.
        binding.iconSave.isEnabled = !model.isBusy && model.dirtyText != model.inputText
    }
}
