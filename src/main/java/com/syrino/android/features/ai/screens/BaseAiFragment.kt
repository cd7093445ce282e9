/*
 * Gives the AI test screens a settings-style base. Its helpers add multiline or number inputs and
 * return their EditModel, so a screen can read the typed text later through the value extension.
 * It also wraps plain lambdas into MNConsumer buttons, shows short toasts and opens a route's
 * screen. Each fragment instance makes its own AiServiceImpl.
 */
package com.syrino.android.features.ai.screens

import android.widget.Toast
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditComponentInputStyle
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ai.service.AiService
import com.syrino.android.features.ai.service.AiServiceImpl
import com.syrino.android.features.settings.fragments.BaseSettingsFragment
import com.syrino.android.ui.fragments.MBFragment

/**
 * Base of the AI test screens: a settings-style page with text and number inputs, buttons and
 * an output text, and the AI service they call.
 */
abstract class BaseAiFragment<T : BaseAiFragment<T>> : BaseSettingsFragment<T>() {

    val aiService: AiService = AiServiceImpl()

    fun addMultilineTextInput(label: MNString): EditModel = addInput(label, EditComponentInputStyle.MULTILINE)

    fun addNumberInput(label: MNString): EditModel = addInput(label, EditComponentInputStyle.NUMBER)

    private fun addInput(label: MNString, style: EditComponentInputStyle): EditModel {
        // The label becomes the field's hint; there is no separate title.
        val model = EditModel().setHintText(label).setInputStyle(style)
        addBodyComponent(EditComponent(model).apply { withDefaultHorizontalMargins() })
        return model
    }

    fun addButton(text: MNString, reaction: () -> Unit) {
        // The value passed to the consumer is ignored; only the click runs the reaction.
        addButton(text, onClick = MNConsumer { reaction() })
    }

    fun addSimpleButton(solid: Boolean, text: String, onClick: () -> Unit) {
        addSimpleButton(solid, text, MNConsumer { onClick() })
    }

    fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /** Opens the screen the route makes. */
    fun launchRoute(route: () -> MBFragment) {
        // The route is called each time, so every launch shows the fragment it returns at that
        // moment.
        route().show()
    }
}

/** The text typed into an input. */
val EditModel.value: String
    get() = inputText.get(MBApplication.getContext())
