/*
 * Shows a labelled switch for a toggle model. buildView creates it, onInitializeLayout routes taps
 * to the model, and onPopulateView shows the label and state.
 */
package com.syrino.android.ui.components.subcomponent.title

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.SwitchCompat

/**
 * The component of a ToggleGutterModel: a labelled switch.
 */
class ToggleGutterItem(model: ToggleGutterModel) : BaseGutterItem<ToggleGutterItem, ToggleGutterModel>(model)
{
    private lateinit var switch: SwitchCompat

    override fun buildView(inflater: LayoutInflater): View
    {
        switch = SwitchCompat(inflater.context)
        return switch
    }

    override fun onInitializeLayout(view: View)
    {
        // Only an enabled model is toggled, and the model flips its state, calls its handler and
        // marks itself dirty.
        switch.setOnClickListener { if (model.isEnabled()) model.signalToggle() }
    }

    override fun onPopulateView()
    {
        switch.text = model.label.get(viewContext)
        // The switch shows the model's state on each populate.
        switch.isChecked = model.isToggled
    }
}
