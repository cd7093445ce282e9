/*
 * Binds each location search result to a text row whose tap hands that location back to the search
 * fragment that owns this binder.
 */
package com.syrino.android.features.profile.screens

import app.compose.theme.createTextModel
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.LocationData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel


class LocationComponentBinder(private val fragment: SearchLocationFragment) :
    ComponentBinder<LocationData, TextComponent> {

    /**
     * Accepts every location, so this binder handles all items of any adapter it is registered on.
     */
    override fun canBind(data: LocationData): Boolean {
        return true
    }

    override fun populateComponent(component: TextComponent, data: LocationData) {
        val model: TextModel = component.getModel()
        model.text = data.location.toMNString()
        // The tap passes this row's own data to the fragment, which stores it and then either
        // commits it or navigates back.
        model.setOnClickHandler { fragment.setLocation(data) }
    }

    override fun createComponent(): TextComponent {
        val model = createTextModel(R.style.you_default_location)
        // Picks grey_7 for the dark theme and the primary text color for the light theme.
        model.setColor(ifDarkLight(MNColor.grey_7, MNColor.textPrimaryColor))
        val component = TextComponent(model).apply {
            withVerticalPaddingRes(R.dimen.space_3_4)
            withLeftMarginRes(R.dimen.view_margin_4)
        }
        return component
    }
}
